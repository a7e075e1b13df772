/*
 * Resizes the pusher's preview SurfaceView so that video of the given size fills the measured
 * container while keeping its aspect ratio; the overflow is cropped with negative margins. It
 * reads the container, surface view, config, agoraType and windowIndex from the AgoraPusher it
 * holds, and does all its work in run. Nothing changes when the config is null or either video
 * dimension is zero.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.log.Logger;

class PreviewLayoutAdjuster implements Runnable {
    PreviewLayoutAdjuster(AgoraPusher agoraPusher, int videoWidth, int videoHeight) {
        pusher = agoraPusher;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    final AgoraPusher pusher;
    final int videoWidth;
    final int videoHeight;

    @Override
    public void run() {
        if (pusher.config == null) return;
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int cw = pusher.container.getMeasuredWidth();
        int ch = pusher.container.getMeasuredHeight();
        int rWidth;
        int rHeight;
        int rL;
        int rT;
        int rR;
        Logger.info("AgoraPusher", "videoWidth:" + videoWidth + ",videoHeight:" + videoHeight + ",cw:" + cw + ",ch:" + ch);
        float videoRadio = videoHeight * 1f / (float) videoWidth;
        float containerRadio = ch * 1f / (float) cw;
        // A video taller than the container keeps the container's width and overflows vertically.
        // Video 720x1280 in a 1080x1800 container becomes 1080x1920 with a top margin of -60,
        // which trims 60 pixels at the top and 60 at the bottom.
        if (videoRadio > containerRadio) {
            rWidth = cw;
            rHeight = rWidth * videoHeight / videoWidth;
            rL = rR = 0;
            rT = -(rHeight - ch) / 2;
            Logger.info("AgoraPusher", "1 videoWidth:" + videoWidth + ",videoHeight:" + videoHeight + ",cw:" + cw + ",ch:" + ch);
        } else {
            rHeight = ch;
            rWidth = rHeight * videoWidth / videoHeight;
            rL = -(rWidth - cw) / 2;
            rT = rR = 0;
            rR = -(rWidth - cw) / 2;
            Logger.info("AgoraPusher", "2 videoWidth:" + videoWidth + ",videoHeight:" + videoHeight + ",cw:" + cw + ",ch:" + ch);
        }
        // Each cast must match the parent's layout type: a FrameLayout for MULTI_GUEST_6, and a
        // RelativeLayout for DOUBLE_HOST and SIZE_WINDOW. Other types, and SIZE_WINDOW with a
        // windowIndex other than 0, are left untouched.
        if (pusher.agoraType == AgoraPusher.AGORA_TYPE.MULTI_GUEST_6) {
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) pusher.surfaceView.getLayoutParams();
            rp.width = rWidth;
            rp.height = rHeight;
            rp.setMargins(rL, rT, rR, 0);
            pusher.surfaceView.setLayoutParams(rp);
        } else if (pusher.agoraType == AgoraPusher.AGORA_TYPE.DOUBLE_HOST) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) pusher.surfaceView.getLayoutParams();
            rp.width = rWidth;
            rp.height = rHeight;
            rp.setMargins(rL, rT, rR, 0);
            pusher.surfaceView.setLayoutParams(rp);
        } else if (pusher.agoraType == AgoraPusher.AGORA_TYPE.SIZE_WINDOW && pusher.windowIndex == 0) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) pusher.surfaceView.getLayoutParams();
            rp.width = rWidth;
            rp.height = rHeight;
            rp.setMargins(rL, rT, rR, 0);
            pusher.surfaceView.setLayoutParams(rp);
        }

    }
}
