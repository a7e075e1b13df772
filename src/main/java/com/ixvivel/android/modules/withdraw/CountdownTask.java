/*
 * Timer task that refreshes the lock countdown label on each tick and, once the lock has run out,
 * stops the activity's timer and queries the account again.
 */
package com.ixvivel.android.modules.withdraw;

import android.widget.TextView;

import app.util.CommonUtils;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final BalanceActivity activity;

    CountdownTask(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView countdownText = activity.lockAccountCountdownText;
        if (countdownText != null) {
            // run() executes on the timer thread, so reading the time and setting the text are
            // posted to the label's UI thread; a null label skips the tick.
            countdownText.post(() -> {
                final long remainingTimeSecond = WithdrawAccountHolder.getInstance().getRemainingLockTime();
                final String remainingTimeString = remainingTimeSecond > 0 ? CommonUtils.formatHms(remainingTimeSecond) : "00:00:00";
                activity.lockAccountCountdownText.setText(remainingTimeString);
                // A second read decides: zero or below cancels the timer so this task stops
                // firing, then reloads the account.
                if (WithdrawAccountHolder.getInstance().getRemainingLockTime() <= 0) {
                    activity.cancelTimer();
                    BalanceActivity.queryAccount(activity);
                }
            });
        }
    }
}
