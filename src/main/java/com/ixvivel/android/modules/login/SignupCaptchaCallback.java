/*
 * Handles the captcha send reply for SignupActivity_V2. A failure records login type 106 and shows
 * a fail toast with the SMS code error string as fallback. Success records 105 and moves the flow
 * to step 2.
 */
package com.ixvivel.android.modules.login;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;

class SignupCaptchaCallback implements UserProtocol.CaptchaSendCallback {
    final SignupActivity_V2 activity;

    SignupCaptchaCallback(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity entity) {
        LoginState.setLoginType(106);
        activity.showFailToast(entity, activity.getStringById(R.string.login_sms_verification_code_error));
    }

    @Override
    public void onCaptchaSent(SendCaptchaEntity entity) {
        LoginState.setLoginType(105);
        // step must be set before showCurrentStep so that step 2 is shown. SignupResendListener
        // verifies the code only at this step.
        activity.step = 2;
        activity.showCurrentStep();
    }
}
