/*
 * Holds the MagicHeartDelegate for the magic selection dialog's listener.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

class MagicSelectCallback implements MagicSelectDialog.OnMagicSelectListener {
    final MagicHeartDelegate delegate;
    MagicSelectCallback(MagicHeartDelegate delegate) {
        this.delegate = delegate;
    }
}
