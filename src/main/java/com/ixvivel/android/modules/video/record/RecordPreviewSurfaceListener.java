/*
 * Ties the preview TextureView's surface lifecycle to the activity's recorder. The recorder
 * creates a preview when a surface becomes available, resizes it when the size changes, and
 * destroys it when the surface goes away. Each step is skipped while the recorder is null. Every
 * callback except per-frame updates also writes a log line at error level.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.log.Logger;

class RecordPreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    final MomentRecordActivity activity;

    RecordPreviewSurfaceListener (MomentRecordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.logError("PushDelegate onSurfaceTextureAvailable");
        if (activity.recorder != null) {
            activity.recorder.createPreview(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.logError("PushDelegate onSurfaceTextureDestroyed");
        if (activity.recorder != null) {
            activity.recorder.destroyPreview();
        }
        // Returning true lets TextureView release the SurfaceTexture itself once this callback
        // returns, so nothing may render into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.logError("PushDelegate onSurfaceTextureSizeChanged");
        if (activity.recorder != null) {
            activity.recorder.updatePreview(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
