/*
 * Binds the cover player to the TextureView's surface. When the surface becomes available,
 * initMediaPlayer is called with the new SurfaceTexture; when it is destroyed, the player's
 * surface is cleared under playerLock.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class CoverSurfaceListener implements TextureView.SurfaceTextureListener {
    final MomentEditCoverFragment fragment;

    CoverSurfaceListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MomentEditCoverFragment.initMediaPlayer(this.fragment, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (this.fragment.playerLock) {
            if (this.fragment.mediaPlayer != null) {
                // Detaches the player before the texture goes away, so it stops drawing into a
                // surface that is being released.
                this.fragment.mediaPlayer.setSurface(null);
            }
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
