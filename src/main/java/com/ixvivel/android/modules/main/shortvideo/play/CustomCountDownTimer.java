/*
 * Counts down a fixed span on a Handler, calling onTick every interval and a finish callback at
 * the end, with pause and resume support. Each message reads the time left again from
 * SystemClock.elapsedRealtime, so ticks do not drift. pause and cancel remove pending messages,
 * and resume moves the stop time later by the time spent paused. The public control methods and
 * the handler lock on the same instance.
 */
package com.ixvivel.android.modules.main.shortvideo.play;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ixvivel.android.modules.playback.timer.PlaybackCountdownHelper;

public abstract class CustomCountDownTimer {
    private final long millisInFuture;

    /**
     * This is an absolute end time on the elapsedRealtime clock, which keeps counting during deep
     * sleep.
     */
    private long stopTimeInFuture;

    private final long countDownInterval;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * boolean representing if the timer was paused
     */
    private boolean paused = false;

    private long pausedAt;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        cancelled = true;
        mHandler.removeMessages(MSG);
    }


    public synchronized final CustomCountDownTimer start() {
        cancelled = false;
        paused = false;
        // A zero or negative span finishes at once with no ticks. The instance must also implement
        // PlaybackCountdownHelper.FinishCallback, because finishing casts to it.
        if (millisInFuture <= 0) {
            ((PlaybackCountdownHelper.FinishCallback) this).onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized final void pause() {
        // pausedAt is kept from the first pause, so pausing twice does not move it later.
        cancel();
        if (!paused) {
            pausedAt = SystemClock.elapsedRealtime();
        }
        paused = true;
    }

    public synchronized final void resume() {
        paused = false;
        cancelled = false;
        // For example, a stop time of 10000, paused at 4000 and resumed at 7000, becomes 13000,
        // with the 3000 paused milliseconds added.
        stopTimeInFuture = stopTimeInFuture + SystemClock.elapsedRealtime() - pausedAt;
        Log.d("CustomCountDownTimer", "mStopTimeInFuture: " + stopTimeInFuture);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    private static final int MSG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CustomCountDownTimer.this) {
                // Messages queued before cancel or pause are dropped here.
                if (cancelled || paused) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                Log.d("CustomCountDownTimer", "millisLeft: " + millisLeft);
                // With a 1000 ms interval, 2500 ms left gives a tick, 400 ms left waits 400 ms
                // without a tick, and zero or less finishes.
                if (millisLeft <= 0) {
                    ((PlaybackCountdownHelper.FinishCallback) CustomCountDownTimer.this).onFinish();
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // The start time is taken before onTick so its run time comes off the next
                    // delay. With a 1000 ms interval and a 300 ms onTick, the next message comes
                    // after 700 ms. If onTick took 2300 ms, whole intervals are added back until
                    // the delay is 700 ms.
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
