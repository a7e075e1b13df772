/*
 * Receives a stream configuration and hands it to GoLivePreviewDelegate.setCameraInfo; a null
 * configuration is ignored.
 */
package com.ixvivel.android.modules.livepusher;

import app.stream.callback.ConfigListener;
import app.stream.config.StreamConfig;

class GoLivePreviewCallback implements ConfigListener {
    final GoLivePreviewDelegate delegate;

    GoLivePreviewCallback(GoLivePreviewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onConfigReady(StreamConfig config) {
        if (config != null) {
            this.delegate.setCameraInfo(config);
        }
    }
}
