/*
 * Passes media events from the live pusher to the owning RTMPPusher. A resume hides its pause
 * image. Bad audio timestamps and profile changes are either logged as analytics events or turned
 * into push errors with their own codes.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.view.View;
import android.widget.ImageView;

import app.analytics.AppLogger;
import app.live.sdk.stream.push.LivePusher;

class MediaErrorListener implements LivePusher.MediaErrorListener {
    final RTMPPusher pusher;

    MediaErrorListener(RTMPPusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onResumed() {
        // Android views must be changed on the UI thread, so the visibility change is posted to
        // the activity's UI thread; a null pause image is skipped.
        this.pusher.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView mImgPause = MediaErrorListener.this.pusher.imgPause;
                if (mImgPause != null) {
                    mImgPause.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBadAudioPts(int type) {
        // Type 12 is only logged; every other type is reported as push error 3.
        if (type == 12) {
            AppLogger.logEvent4(this.pusher.getActivity(), "live_stream_bad_audio_pts", null, null, null, null, "live-show bad audio pts");
        } else {
            this.pusher.onPushError(3);
        }
    }

    @Override
    public void onProfileChanged(int profile) {
        // Profile 0 becomes push error 4, profile 1 is only logged, and any other value is
        // ignored.
        if (profile == 0) {
            this.pusher.onPushError(4);
        } else if (profile == 1) {
            AppLogger.logEvent4(this.pusher.getActivity(), "live_stream_bad_high_profile", null, null, null, null, "live-show not support high profile");
        }
    }
}
