/*
 * Callbacks fired when the player controls become hidden or shown.
 */
package com.ixvivel.android.modules.main.short_video_v2.interfaces;

public interface ControlsVisibilityListener {
  void onControlsHidden();
  void onControlsShown();
}
