package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Closes the page through the activity's dismiss().
 */
class PhoneForgetBackListener extends OnViewClickListener {
    final PhoneForgetActivity activity;

    PhoneForgetBackListener(PhoneForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.dismiss();
    }
}
