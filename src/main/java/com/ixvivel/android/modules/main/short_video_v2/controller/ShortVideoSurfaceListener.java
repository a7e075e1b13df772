/*
 * Surface-texture listener for ShortVideoTextureController. The first texture that becomes
 * available is stored together with a Surface that wraps it, and playback is then toggled. Later
 * availability events call restoreSurface instead.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public final class ShortVideoSurfaceListener implements TextureView.SurfaceTextureListener {
  final ShortVideoTextureController controller;

  ShortVideoSurfaceListener(ShortVideoTextureController controller) {
    this.controller = controller;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    if (ShortVideoTextureController.getSurfaceTextureOf(controller) == null) {
      ShortVideoTextureController.setSurfaceTexture(controller, surface);
      // A Surface that already exists is kept, so only a missing one is created around the stored
      // texture.
      if (ShortVideoTextureController.getSurfaceOf(controller) == null) {
        ShortVideoTextureController.setSurface(controller, new Surface(ShortVideoTextureController.getSurfaceTextureOf(controller)));
      }
      ShortVideoTextureController.togglePlayback(controller);
    } else {
      ShortVideoTextureController.restoreSurface(controller);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // Returning false tells TextureView not to release the texture, so the stored one stays usable
    // for restoreSurface; true is returned only when the controller holds no texture.
    return ShortVideoTextureController.getSurfaceTextureOf(controller) == null;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}
