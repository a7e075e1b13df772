/*
 * Saves the delegate's selectedShareType to moment preferences under
 * MOMENT_SHARE_ITEM_SELECTED_TYPE, reading the value when run rather than when created.
 */
package com.ixvivel.android.modules.video.record;

import app.prefs.PrefsProvider;

class ShareTypeRunnable implements Runnable {
    final ShareDelegate delegate;

    ShareTypeRunnable(ShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        PrefsProvider.getMomentPrefs().put(this.delegate.getActivity(), "MOMENT_SHARE_ITEM_SELECTED_TYPE", Integer.valueOf(this.delegate.selectedShareType));
    }
}
