/*
 * Click listener that calls submitUserInfo only while the signup flow is at step 3; clicks at any
 * other step are ignored.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

class SignupSubmitListener implements View.OnClickListener {
    final SignupActivity_V2 activity;

    SignupSubmitListener(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.step == 3) {
            activity.submitUserInfo();
        }
    }
}
