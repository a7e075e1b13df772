/*
 * Handles the reply to a captcha send request from AddCaptchaVerifyActivity. It sets the
 * LoginState login type to 106 on failure and to 105 on success. A successful send stores req_id
 * in captchaReqId and restarts the resend countdown that CaptchaSendClickListener checks before
 * sending again.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;

class SendCaptchaCallback implements UserProtocol.CaptchaSendCallback {
    final AddCaptchaVerifyActivity activity;

    SendCaptchaCallback(AddCaptchaVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // Replies that arrive after the activity is no longer created are dropped, so the login
        // type is not changed either.
        if (activity.isCreated()) {
            LoginState.setLoginType(106);
            // Code 40004 shows the server message through showErrorDialog. Any other code gets a
            // generic failure toast.
            if (failEntity.code == 40004) {
                AddCaptchaVerifyActivity.showErrorDialog(activity, failEntity.message);
            } else {
                activity.showFailToast(failEntity, activity.getStringById(R.string.cmm_failed));
            }
        }
    }

    @Override
    public void onCaptchaSent(SendCaptchaEntity sendCaptchaEntity) {
        if (activity.isCreated()) {
            LoginState.setLoginType(105);
            activity.captchaReqId = sendCaptchaEntity.req_id;
            // Any previous sendTimer goes through cancelSendTimer before the field is overwritten.
            AddCaptchaVerifyActivity.cancelSendTimer(activity);
            // 60 second resend countdown, ticking every second
            activity.sendTimer = activity.new SendCountDownTimer(60000L, 1000L);
            activity.sendTimer.start();
        }
    }
}
