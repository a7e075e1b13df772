/*
 * Click handler that keeps a ChangePwd1Activity so it can pass it to the static submitPassword
 * method. onViewClick adds no checks of its own.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Routes every click on its view to ChangePwd1Activity.submitPassword.
 */
class ChangePwd1ClickListener extends OnViewClickListener {
    final ChangePwd1Activity activity;

    ChangePwd1ClickListener(ChangePwd1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        ChangePwd1Activity.submitPassword(activity);
    }
}
