/*
 * Countdown that hides the short-video player's controls when it runs out and does nothing on each
 * tick.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.os.CountDownTimer;

class HideShortVideoControlsTimer extends CountDownTimer {
  final ShortVideoPlayerController controller;

  HideShortVideoControlsTimer(ShortVideoPlayerController controller, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.controller = controller;
  }

  @Override
  public void onFinish() {
    // Skipped when the timer is cancelled before expiry, which leaves the controls visible.
    this.controller.setControlsVisible(false);
  }

  @Override
  public void onTick(long millisUntilFinished) { }
}
