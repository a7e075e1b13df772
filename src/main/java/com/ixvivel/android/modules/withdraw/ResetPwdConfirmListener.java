/*
 * Confirm handler for WithdrawResetPwdActivity. It sets step to 2, starts the resend countdown,
 * then calls showCurrentStep, so the redraw already sees step 2.
 */
package com.ixvivel.android.modules.withdraw;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class ResetPwdConfirmListener implements ConfirmDialog.ConfirmListener {
    final WithdrawResetPwdActivity activity;

    ResetPwdConfirmListener(WithdrawResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.step = 2;
        activity.startResendCountdown();
        activity.showCurrentStep();
    }
}
