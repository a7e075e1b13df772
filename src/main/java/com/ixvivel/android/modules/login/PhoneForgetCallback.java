/*
 * Handles the reply to a captcha send for PhoneForgetActivity. Both callbacks do nothing unless
 * activity.isCreated() is true. A failure records login type 106; code 40004 opens an error dialog
 * with the server message, and any other code shows a fail toast with cmm_failed as the fallback
 * text. Success records login type 105 and restarts the resend countdown.
 */
package com.ixvivel.android.modules.login;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;

class PhoneForgetCallback implements UserProtocol.CaptchaSendCallback {
    final PhoneForgetActivity activity;

    PhoneForgetCallback(PhoneForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        LoginState.setLoginType(106);
        if (entity.code == 40004) {
            PhoneForgetActivity.showErrorDialog(activity, entity.message);
        } else {
            activity.showFailToast(entity, activity.getStringById(R.string.cmm_failed));
        }
    }

    @Override
    public void onCaptchaSent(SendCaptchaEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        LoginState.setLoginType(105);
        // The request id is stored before the previous countdown is cancelled.
        activity.captchaRequestId = entity.req_id;
        PhoneForgetActivity.cancelCountDown(activity);
        // Runs for 60 * 1000 = 60000 ms with a 1000 ms tick, about sixty ticks. Its counting flag
        // blocks the send-code button meanwhile.
        activity.countDownTimer = activity.new ForgetCountDown(60 * 1000, 1000);
        activity.countDownTimer.start();
    }
}
