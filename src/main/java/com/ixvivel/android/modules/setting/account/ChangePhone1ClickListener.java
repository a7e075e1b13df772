package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Forwards a click on ChangePhone1Activity to that class's static verifyPassword helper, passing
 * the activity given at construction.
 */
class ChangePhone1ClickListener extends OnViewClickListener {
    final ChangePhone1Activity activity;

    ChangePhone1ClickListener(final ChangePhone1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        ChangePhone1Activity.verifyPassword(activity);
    }
}
