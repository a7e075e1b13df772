/*
 * A throttled click handler on ChangePhone3Activity that asks for a new verification code through
 * sendVerifyCode. The caller sets the throttle duration.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class ChangePhone3ClickListener extends ClickThrottleListener {
    final ChangePhone3Activity activity;

    ChangePhone3ClickListener(final ChangePhone3Activity activity, final long duration) {
        super(duration);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Ignore clicks while the resend countdown is running
        if (activity.countDownTimer == null || !activity.countDownTimer.isCounting) {
            // A null timer, as before the first successful send sets one, also lets the send go
            // through.
            ChangePhone3Activity.sendVerifyCode(activity);
            return;
        }
    }
}
