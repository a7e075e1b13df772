/*
 * Confirm handler for WithdrawSetPwdActivity. It sets step to 2 and starts the resend timer before
 * updateStepView, so the step view is drawn for step 2.
 */
package com.ixvivel.android.modules.withdraw;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class SetPwdConfirmListener implements ConfirmDialog.ConfirmListener {
    final WithdrawSetPwdActivity activity;

    SetPwdConfirmListener(WithdrawSetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.step = 2;
        activity.startResendTimer();
        activity.updateStepView();
    }
}
