/*
 * Throttled send-code click for PhoneRegisterActivity. It calls requestCode unless a countdown
 * timer exists and still reports counting.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class PhoneRegisterSendCodeListener extends ClickThrottleListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterSendCodeListener(PhoneRegisterActivity activity, long delay) {
        super(delay);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {

        // A null timer means no code was requested yet, so the click goes through.
        if (activity.countDownTimer != null && activity.countDownTimer.counting) {
            return;
        }

        PhoneRegisterActivity.requestCode(activity);
    }
}
