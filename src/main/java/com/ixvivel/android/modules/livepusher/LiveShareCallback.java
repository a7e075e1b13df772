/*
 * Receives the outcome of a Facebook link share started by PreLiveShareDelegate and reports it
 * through the delegate's showLoading. Each of the three outcomes sets the delegate's
 * shareSucceeded flag to true. Cancel and error show the share-failed text, while success shows
 * the shared text and also logs a golive facebook share event.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.android.R;
import com.ixvivel.android.modules.login.helper.FacebookHelper;

import app.analytics.AppLogger;

class LiveShareCallback implements FacebookHelper.ShareCallback {
    final PreLiveShareDelegate delegate;
    LiveShareCallback(PreLiveShareDelegate preLiveShareDelegate) {
        this.delegate = preLiveShareDelegate;
    }

    @Override
    public void onCancel() {
        this.delegate.shareSucceeded = true;
        this.delegate.showLoading(this.delegate.getString(R.string.share_failed));
    }

    @Override
    public void onSuccess() {
        this.delegate.shareSucceeded = true;
        this.delegate.showLoading(this.delegate.getString(R.string.cmm_shared));
        AppLogger.logEvent(this.delegate.getActivity(),"golive", "facebook", "share", null);
    }

    @Override
    public void onError(String errorInfo) {
        this.delegate.shareSucceeded = true;
        this.delegate.showLoading(this.delegate.getString(R.string.share_failed));
    }
}
