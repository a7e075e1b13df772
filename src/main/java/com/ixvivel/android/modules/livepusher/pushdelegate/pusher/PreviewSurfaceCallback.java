/*
 * Ties the preview surface's lifecycle to the pusher's wrapper. Creating the surface starts the
 * wrapper's preview on the holder's surface, destroying it stops the preview, and size changes are
 * passed on. Each wrapper call is skipped while pusher.wrapper is null.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.view.SurfaceHolder;

import app.log.Logger;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    PreviewSurfaceCallback(AgoraPusher agoraPusher) {
        pusher = agoraPusher;
    }

    final AgoraPusher pusher;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // For the SIZE_WINDOW window at index 1, the pusher recomputes the preview size itself,
        // and the reported width and height are not used.
        if (pusher.agoraType == AgoraPusher.AGORA_TYPE.SIZE_WINDOW && pusher.windowIndex == 1) {
            pusher.updatePreviewSize();
        } else {
            if (pusher.wrapper != null) {
                pusher.wrapper.updatePreviewSize(width, height);
            }
            Logger.info("AgoraPusher", "width:" + width + ",height:" + height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("11111111111111111111111 surfaceCreated(SurfaceHolder holder) count:" + AgoraPusher.setupCount, new Object[0]);
        if (pusher.wrapper != null) {
            pusher.wrapper.startPreview(holder.getSurface());
            Logger.debug("11111111111111111111111  mAgoraWrapper.startPreview(holder.getSurface()); count:" + AgoraPusher.setupCount, new Object[0]);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (pusher.wrapper != null) {
            pusher.wrapper.stopPreview();
        }
    }
}
