package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Closes the page through the activity's dismiss().
 */
class PhoneRegisterBackListener extends OnViewClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterBackListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.dismiss();
    }
}
