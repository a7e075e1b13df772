/*
 * Click listener holding one PhoneRegisterActivity. Each click passes that activity to the static
 * PhoneRegisterActivity.submitCode, with no checks of its own.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Next: submits the typed code through the activity's submitCode.
 */
class PhoneRegisterBackListener extends OnViewClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterBackListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        PhoneRegisterActivity.submitCode(activity);
    }
}
