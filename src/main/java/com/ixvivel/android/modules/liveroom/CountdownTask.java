/*
 * Counts down by one second on each Timer run and shows the remaining time in the delegate's text
 * view, clamped to zero once it has run out.
 */
package com.ixvivel.android.modules.liveroom;

import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final CompetitionDelegate delegate;

    CountdownTask(CompetitionDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        this.delegate.countdownText.post(new Runnable() {
            @Override
            public void run() {
                CompetitionDelegate competitionDelegate = CountdownTask.this.delegate;
                // Each run takes 1000 ms off. From 2500, the view shows 1500 and then 500; then
                // -500 fails the check and 0 is shown. Later runs keep going negative and keep
                // showing 0.
                competitionDelegate.remainingMillis -= 1000;
                if (CountdownTask.this.delegate.remainingMillis > 0) {
                    TextView countdownText = CountdownTask.this.delegate.countdownText;
                    if (countdownText != null) {
                        countdownText.setText(CountdownTask.this.delegate.formatCountdown(CountdownTask.this.delegate.remainingMillis));
                    }
                    return;
                }
                TextView countdownText = CountdownTask.this.delegate.countdownText;
                if (countdownText != null) {
                    countdownText.setText(CountdownTask.this.delegate.formatCountdown(0L));
                }
            }
        });
    }
}
