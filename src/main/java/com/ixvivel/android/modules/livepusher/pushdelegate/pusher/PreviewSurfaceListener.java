/*
 * Ties the lifetime of a TextureView's surface to the preview of the RTMPPusher's inner pusher.
 * When the surface becomes available the preview is prepared and started, a size change resizes
 * it, and destruction stops it. Each event is logged, and the preview calls are skipped while the
 * inner pusher is null.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.log.Logger;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    final RTMPPusher pusher;

    PreviewSurfaceListener(RTMPPusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info("RTMPPusher", "onSurfaceTextureAvailable:" + width + "," + height);
        // prepareSurface runs before the null check, so it is called even when no inner pusher
        // exists yet.
        this.pusher.prepareSurface();
        if (this.pusher.pusher != null) {
            this.pusher.pusher.startPreview(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.info("RTMPPusher", "onSurfaceTextureSizeChanged:" + width + "," + height);
        if (this.pusher.pusher != null) {
            this.pusher.pusher.resizePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info("RTMPPusher", "onSurfaceTextureDestroyed");
        if (this.pusher.pusher != null) {
            this.pusher.pusher.stopPreview();
        }
        // Returning true lets TextureView release the SurfaceTexture once this callback returns,
        // so nothing may render to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
