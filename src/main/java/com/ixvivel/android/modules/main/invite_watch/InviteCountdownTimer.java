/*
 * Provides a restartable one-shot countdown on the main thread. start schedules ACTION_TIMES_UP
 * after the given number of milliseconds and replaces any pending one, stop cancels it, and
 * release clears pending messages and drops the handler, so later start and stop calls do nothing.
 * The handler holds the timer only weakly and calls the listener if the timer still exists when
 * the message arrives.
 */
package com.ixvivel.android.modules.main.invite_watch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;

import java.lang.ref.WeakReference;

public class InviteCountdownTimer {

  /**
   * InviteWatchDelegate's own handler uses this same code for its delayed check.
   */
  static final int ACTION_TIMES_UP = 1001;

  public interface OnTimesUpListener {
    void onTimesUp();
  }

  private OnTimesUpListener listener;
  private TimerHandler handler;
  private String tag = "";

  public InviteCountdownTimer(String tag, OnTimesUpListener listener) {
    this.tag = tag;
    this.listener = listener;
    handler = new TimerHandler(this);
  }

  public void release() {
    this.tag = null;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    handler = null;
  }

  public void stop() {
    Logger.debug("InviteHost", tag + ": stopTimer", null);
    if (handler != null) {
      handler.removeMessages(ACTION_TIMES_UP);
    }
  }

  public void start(long duration) {
    Logger.debug("InviteHost", tag + ": startTimer " + duration, null);
    if (handler != null) {
      // Removing the pending message first restarts the countdown instead of firing twice. For
      // example, start(30000) followed by start(10000) five seconds later fires once, 15 s after
      // the first call.
      handler.removeMessages(ACTION_TIMES_UP);
      handler.sendEmptyMessageDelayed(ACTION_TIMES_UP, duration);
    }
  }

  private static class TimerHandler extends Handler {
    /**
     * A pending message therefore does not keep the timer or its listener reachable.
     */
    private WeakReference<InviteCountdownTimer> timerRef;

    public TimerHandler(InviteCountdownTimer timer) {
      // Binds to the main looper, so onTimesUp runs on the UI thread whichever thread calls start.
      super(Looper.getMainLooper());
      timerRef = new WeakReference<>(timer);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == ACTION_TIMES_UP
          && timerRef != null
          && timerRef.get() != null) {
        InviteCountdownTimer timer = timerRef.get();
        Logger.debug("InviteHost", timer.tag + ": onTimesUp", null);
        if (timer.listener != null) {
          timer.listener.onTimesUp();
        }
      }
    }
  }
}
