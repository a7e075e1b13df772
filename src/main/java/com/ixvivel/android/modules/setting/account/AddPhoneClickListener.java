package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.util.widget.click.OnViewClickListener;

/**
 * Routes every click on its view to AddPhoneActivity.submitPhone.
 */
class AddPhoneClickListener extends OnViewClickListener {
    final AddPhoneActivity activity;

    AddPhoneClickListener(AddPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        AddPhoneActivity.submitPhone(activity);
    }
}
