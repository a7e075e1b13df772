/*
 * Polled once a second by the delegate's timer on the Timer thread, it compares the player
 * position with the previous tick to detect stalls. It closes the delegate's play segment when
 * playback stops and opens a new one when playback resumes.
 */
package com.ixvivel.android.modules.playback.statistic;

import app.log.Logger;

import java.util.TimerTask;

class PlayTimeTask extends TimerTask {
  final StatisticViewTimeDelegate delegate;

  PlayTimeTask(StatisticViewTimeDelegate delegate) {
    this.delegate = delegate;
  }

  @Override public void run() {
    // 每秒执行一次
    long currentPos = 0;
    if (delegate.player != null) {
      currentPos = delegate.player.getCurrentPosition();
    }

    Logger.debug(StatisticViewTimeDelegate.TAG, "currentPos: " + currentPos, null);
    Logger.debug(StatisticViewTimeDelegate.TAG,
        "lastPlayerPos: " + delegate.lastPlayerPos, null);

    boolean stalled = false;
    // 如果播放器的进度没有变化，就认为 stop 了
    if (currentPos == 0 || currentPos <= delegate.lastPlayerPos) {
      stalled = true;
    }

    delegate.lastPlayerPos = currentPos;

    if (delegate.stopped) {
      // 已经 stop 了，看是否又开始 play 了
      if (!stalled && delegate.player != null && delegate.player.isPlayingState()) {
        delegate.stopped = false;
        // start
        delegate.startSegment();
        Logger.debug(StatisticViewTimeDelegate.TAG, "onStateStart", null);
      }
    } else {
      // 还没有 stop，看目前是否 stop
      if (stalled) {
        delegate.stopped = true;
        // finish
        delegate.finishSegment(true);
        Logger.debug(StatisticViewTimeDelegate.TAG, "onStateStop", null);
      }
    }
  }
}
