/*
 * Receives the result of a captcha request for BindMobileActivity. A failure shows a toast.
 * Success moves the screen to step 2 of 2, shows the number the code was sent to, focuses the code
 * field with the keyboard open and starts the resend timer.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.login.SignupActivity_V2;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.SendCaptchaEntity;

class BindMobileProtocolCallback implements UserProtocol.CaptchaSendCallback {
    final BindMobileActivity activity;

    BindMobileProtocolCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        activity.showFailToast(failEntity, activity.getStringById(R.string.cmm_fail));
    }

    @Override
    public void onCaptchaSent(SendCaptchaEntity sendCaptchaEntity) {
        // Region and number are re-read from the fields when the reply arrives and trimmed, then
        // combined for display.
        String region = activity.regionEdittext.getText().toString().trim();
        String mobile = activity.phonenumberEdittext.getText().toString().trim();
        activity.mTitleBar.setTitle(activity.getStringById(R.string.withdraw_bind_mobile_title) + "(2/2)");
        // Exactly one step layout stays visible after these three calls.
        activity.step1Layout.setVisibility(View.GONE);
        activity.step2Layout.setVisibility(View.VISIBLE);
        activity.step3Layout.setVisibility(View.GONE);
        activity.mobileText.setText(SignupActivity_V2.buildPhoneNumber(region, mobile));
        activity.codeEdittext.requestFocus();
        ScreenUtils.showSoftInput(activity.getCurrentActivity(), activity.codeEdittext);
        activity.startResendTimer();
    }
}
