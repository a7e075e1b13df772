/*
 * Throttled click handler that asks AddCaptchaVerifyActivity for a new captcha. The throttle
 * interval is passed through to ClickThrottleListener.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class CaptchaSendClickListener extends ClickThrottleListener {
    final AddCaptchaVerifyActivity activity;

    CaptchaSendClickListener(AddCaptchaVerifyActivity activity, long intervalMillis) {
        super(intervalMillis);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Ignore clicks while the resend countdown is still running
        if (!(activity.sendTimer != null && activity.sendTimer.ticking)) {
            // A null sendTimer, as before the first send, also lets the request through.
            AddCaptchaVerifyActivity.requestCaptcha(activity);
        }
    }
}
