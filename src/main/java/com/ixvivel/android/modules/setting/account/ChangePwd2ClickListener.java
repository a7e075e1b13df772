/*
 * Click handler that keeps a ChangePwd2Activity so it can pass it to the static submitNewPassword
 * method. onViewClick adds no checks before that call.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Routes every click on its view to ChangePwd2Activity.submitNewPassword.
 */
class ChangePwd2ClickListener extends OnViewClickListener {
    final ChangePwd2Activity activity;

    ChangePwd2ClickListener(ChangePwd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        ChangePwd2Activity.submitNewPassword(activity);
    }
}
