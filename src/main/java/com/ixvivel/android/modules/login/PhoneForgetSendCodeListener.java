/*
 * Throttled send-code click for PhoneForgetActivity. It calls requestCode unless a countdown timer
 * exists and still reports counting.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class PhoneForgetSendCodeListener extends ClickThrottleListener {
    final PhoneForgetActivity activity;

    PhoneForgetSendCodeListener(PhoneForgetActivity activity, long delay) {
        super(delay);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Ignore clicks while the resend countdown is running
        if (activity.countDownTimer != null && activity.countDownTimer.counting) {
            return;
        }
        // Also reached when no timer has been created yet, so the first request is never blocked
        // by the countdown check.
        PhoneForgetActivity.requestCode(activity);
    }
}
