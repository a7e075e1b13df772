/*
 * Holds the MagicHeartDelegate for the try dialog's listener.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

class MagicTryCallback implements MagicTryDialog.OnTryListener {
    final MagicHeartDelegate delegate;
    MagicTryCallback(MagicHeartDelegate delegate) {
        this.delegate = delegate;
    }
}
