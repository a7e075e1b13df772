/*
 * Click listener bound to one PhoneResetPasswordActivity. Every click forwards that activity to
 * the static submitNewPassword without checking any state first.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Next: submits the new password through the activity's submitNewPassword.
 */
class PhoneResetPasswordBackListener extends OnViewClickListener {
    final PhoneResetPasswordActivity activity;

    PhoneResetPasswordBackListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        PhoneResetPasswordActivity.submitNewPassword(activity);
    }
}
