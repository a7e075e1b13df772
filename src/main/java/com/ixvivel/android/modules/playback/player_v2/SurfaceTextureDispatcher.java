/*
 * Forwards TextureView surface lifecycle events to a PlaybackTextureController. It records the
 * first SurfaceTexture on that controller and wraps it in a Surface only if none exists yet. It
 * then relays each event to every callback returned by the controller's snapshotListeners().
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import app.log.Logger;

class SurfaceTextureDispatcher implements TextureView.SurfaceTextureListener {

  final PlaybackTextureController controller;

  SurfaceTextureDispatcher(PlaybackTextureController controller) {
    this.controller = controller;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    Logger.debug("ooo =============> onSurfaceTextureAvailable", new Object[0]);
    // A texture already held by the controller is kept, so a later availability event does not
    // replace the stored texture or its Surface.
    if (this.controller.surfaceTexture == null) {
      this.controller.surfaceTexture = surface;
      if (this.controller.surface == null) {
        this.controller.surface = new Surface(this.controller.surfaceTexture);
      }
    }
    for (PlaybackTextureController.SurfaceTextureCallback callback : this.controller.snapshotListeners()) {
      callback.onSurfaceTextureAvailable(surface, width, height);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    Logger.debug("ooo =============> onSurfaceTextureSizeChanged", new Object[0]);
    this.controller.surfaceTexture = surface;
    for (PlaybackTextureController.SurfaceTextureCallback callback : this.controller.snapshotListeners()) {
      callback.onSurfaceTextureSizeChanged(surface, width, height);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Logger.debug("ooo =============> onSurfaceTextureDestroyed", new Object[0]);
    // Stored before dispatch so callbacks see the texture being destroyed. A TextureView releases
    // it only when this method returns true.
    this.controller.surfaceTexture = surface;
    for (PlaybackTextureController.SurfaceTextureCallback callback : this.controller.snapshotListeners()) {
      callback.onSurfaceTextureDestroyed(surface);
    }
    // True only if a callback cleared the stored texture.
    return this.controller.surfaceTexture == null;
  }

  /**
   * Frame updates are not forwarded to callbacks.
   */
  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Do nothing.
  }
}
