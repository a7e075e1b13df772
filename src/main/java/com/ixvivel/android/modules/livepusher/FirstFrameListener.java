/*
 * Receives LivePusher callbacks once startPreview registers it after a successful init. Only the
 * first-draw callback does anything, and it writes a debug log line.
 */
package com.ixvivel.android.modules.livepusher;

import app.log.Logger;
import app.live.sdk.stream.push.LivePusher;

class FirstFrameListener implements LivePusher.PusherListener {
    FirstFrameListener(GoLivePreviewDelegate goLivePreviewDelegate) {
    }

    @Override
    public void onEvent(int eventType) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onFirstDrawScreen() {
        Logger.debug("onFirstDrawScreen====================", new Object[0]);
    }
}
