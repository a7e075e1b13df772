/*
 * Click handler that keeps the AddPhoneActivity it was built with, because bindPhone is static and
 * takes that activity as its argument.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Routes every click on its view to AddPhoneActivity.bindPhone.
 */
class AddPhoneClickListener extends OnViewClickListener {
    final AddPhoneActivity activity;

    AddPhoneClickListener(AddPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        AddPhoneActivity.bindPhone(activity);
    }
}
