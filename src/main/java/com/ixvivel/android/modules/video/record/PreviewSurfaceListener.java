/*
 * Ties the preview fragment's players to the life of its texture view surface. When the surface
 * appears it is stored, and if the fragment is set to play, the video, recorded sound and music
 * players are started. When the surface goes away, all three players are released under the player
 * lock.
 */
package com.ixvivel.android.modules.video.record;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.log.Logger;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    final MomentEditPreviewFragment fragment;

    PreviewSurfaceListener(MomentEditPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug("onSurfaceTextureAvailable", new Object[0]);
        fragment.surfaceTexture = surface;
        // When playing is false the surface is still stored, but no player is started.
        if (fragment.playing) {
            fragment.startVideoPlayer(surface);
            fragment.initRecordPlayer();
            fragment.initMusicPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the surface and releasing the players both happen under playerLock, and the
        // video player is detached from the surface before it is released.
        synchronized (fragment.playerLock) {
            fragment.surfaceTexture = null;
            if (fragment.ijkPlayer != null) {
                fragment.ijkPlayer.setSurface(null);
            }
            fragment.releaseVideoPlayer();
            fragment.releaseMusicPlayer();
            fragment.releaseRecordPlayer();
        }
        // Returning true tells the texture view to release the SurfaceTexture itself, so the
        // fragment must not use it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
