/*
 * Click listener holding one PhoneForgetActivity. Each click passes that activity to the static
 * PhoneForgetActivity.submitCode, with no checks of its own.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Next: submits the typed code through the activity's submitCode.
 */
class PhoneForgetBackListener extends OnViewClickListener {
    final PhoneForgetActivity activity;

    PhoneForgetBackListener(PhoneForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        PhoneForgetActivity.submitCode(activity);
    }
}
