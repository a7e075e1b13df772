package com.ixvivel.android.modules.login;

import android.view.View;

/**
 * Next of step 2: verifies the typed code only while the signup flow is at step 2. Clicks at
 * any other step do nothing.
 */
class SignupResendListener implements View.OnClickListener {
    final SignupActivity_V2 activity;

    SignupResendListener(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.step == 2) {
            SignupActivity_V2.verifyCode(activity);
        }
    }
}
