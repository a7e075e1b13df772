/*
 * Timer task that turns the fragment's countdownEndTime, an elapsedRealtime deadline, into
 * remaining minutes and seconds. It posts the text update through the minute view so the text is
 * set on the UI thread. A tick does nothing if either view is missing or the end time is not
 * positive.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.os.SystemClock;

import java.util.Locale;
import java.util.TimerTask;

/**
 * gift rank page time countdown
 */
class CountdownTask extends TimerTask {

    final BaseTotalRankFragment fragment;

    @Override
    public void run() {
        if (fragment.countdownMinuteView == null || fragment.countdownSecondView == null || fragment.countdownEndTime <= 0L) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long ms = fragment.countdownEndTime - now;
        // After the deadline the display stays at 00:00 instead of going negative.
        if (ms < 0) {
            ms = 0;
        }
        // For example, 125400 ms left gives 125 s, shown as "02" and "05". Minutes are not capped
        // at 59.
        long seconds = ms / 1000;
        Runnable action = () -> {
            fragment.countdownMinuteView.setText(String.format(Locale.US, "%02d", seconds / 60));
            fragment.countdownSecondView.setText(String.format(Locale.US, "%02d", seconds % 60));
        };
        fragment.countdownMinuteView.post(action);
    }

    CountdownTask(BaseTotalRankFragment fragment) {
        this.fragment = fragment;
    }
}
