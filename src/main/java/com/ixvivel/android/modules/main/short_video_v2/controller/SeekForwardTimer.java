/*
 * Delayed seek for the game player: when the countdown ends, the controller's seekOffset times
 * 1000 is added to the current position, the result is kept within the duration and zero, the
 * player seeks there, and the seek tip is reset.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.os.CountDownTimer;

class SeekForwardTimer extends CountDownTimer {
  final GameVideoPlayerController controller;

  SeekForwardTimer(GameVideoPlayerController controller, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.controller = controller;
  }

  @Override
  public void onFinish() {
    // A zero offset leaves nothing to apply, so neither the seek nor the tip reset happens.
    if (controller.seekOffset != 0) {
      long position = controller.playerControl.getCurrentPosition();
      // Example: offset 5 at position 12000 gives 17000, which a duration of 15000 clamps to
      // 15000; offset -20 at 12000 gives -8000, which the next check raises to 0.
      long target = controller.seekOffset * 1000L + position;
      long clamped;
      // keep the seek target inside [0, duration]
      if (target > controller.playerControl.getDuration()) {
        clamped = controller.playerControl.getDuration();
      } else {
        clamped = target;
      }
      if (clamped < 0) clamped = 0;
      controller.playerControl.seekTo(clamped);
      controller.resetSeekTip();
    }
  }

  @Override
  public void onTick(long millisUntilFinished) { }
}
