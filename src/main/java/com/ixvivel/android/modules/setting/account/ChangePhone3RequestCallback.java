/*
 * Receives the result of a verification-code send for ChangePhone3Activity. Success sets
 * LoginState type 105, keeps the request id and restarts the resend countdown. Failure sets type
 * 106 and shows either a tip dialog or a toast. Both paths return at once when the activity is not
 * created.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.splash.feedback.LoginState;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;

class ChangePhone3RequestCallback implements UserProtocol.CaptchaSendCallback {
    final ChangePhone3Activity activity;

    ChangePhone3RequestCallback(final ChangePhone3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaSent(SendCaptchaEntity entity) {
        if (!activity.isCreated()) {
            return;
        }
        LoginState.setLoginType(105);
        // The returned req_id is kept as captchaSessionId.
        activity.captchaSessionId = entity.req_id;
        // The running timer is cancelled first because the field is overwritten next, and after
        // that the previous timer could no longer be reached.
        ChangePhone3Activity.cancelCountDown(activity);
        // ResendCountDownTimer is an inner class of the activity, so it is created with
        // activity.new and the values 60000 and 1000. It becomes the countDownTimer whose
        // isCounting ChangePhone3ClickListener checks.
        activity.countDownTimer = activity.new ResendCountDownTimer(60000, 1000);
        activity.countDownTimer.start();
    }

    @Override
    public void onFail(FailEntity fail) {
        if (!activity.isCreated()) {
            return;
        }
        LoginState.setLoginType(106);
        // Fail code 40004 is shown through showTipDialog with the server message. Every other
        // code becomes a toast.
        if (fail.code == 40004) {
            ChangePhone3Activity.showTipDialog(activity, fail.message);
        } else {
            activity.showFailToast(fail, activity.getStringById(R.string.cmm_failed));
        }
    }
}
