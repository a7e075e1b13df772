/*
 * Operations a video rendering surface offers to player code: frame capture, surface access,
 * playing state, display mode, size and volume.
 */
package com.ixvivel.android.modules.main.short_video_v2.interfaces;

import android.graphics.Bitmap;
import android.view.Surface;

public interface VideoSurfaceControl {
  Bitmap captureFrame();
  Surface getSurface();
  boolean isPlaying();
  void setDisplayMode(int mode);
  void setSurfaceSize(int width, int height);
  void setVolume(float paramFloat);
}
