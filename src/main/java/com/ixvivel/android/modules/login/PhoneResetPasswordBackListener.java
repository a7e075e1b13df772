package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * On a view click, closes the page through the activity's dismiss().
 */
class PhoneResetPasswordBackListener extends OnViewClickListener {
    final PhoneResetPasswordActivity activity;

    PhoneResetPasswordBackListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.dismiss();
    }
}
