/*
 * Applies the debug HUD on the handler's thread. With the SHOW_VIDEO_LIVE_INFO debug preference
 * on, it shows the HUD and labels the encoder soft or hard from the flag it was built with;
 * otherwise it hides the HUD.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.view.View;

import app.log.Logger;
import app.prefs.PrefsProvider;

class StreamInfoRunnable implements Runnable {
    final RTMPPusher presenter;
    final boolean enabled;

    StreamInfoRunnable(RTMPPusher presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // When the preference is unset it reads false, so the HUD is hidden.
        boolean showVideoStreamInfo =(boolean) PrefsProvider.getNonoDebugPrefs().get(presenter.getActivity(), "SHOW_VIDEO_LIVE_INFO", false);
        Logger.log("showVideoStreamInfo="+showVideoStreamInfo);
        if (showVideoStreamInfo) {
            if (presenter.hubLayout != null) {
                presenter.hubLayout.setVisibility(View.VISIBLE);
            }
            if (presenter.videoModeText != null) {
                presenter.videoModeText.setText(enabled ? "encoder: soft" : "encoder: hard");
            }
        } else {
            if (presenter.hubLayout != null) {
                presenter.hubLayout.setVisibility(View.GONE);
            }
        }
    }
}
