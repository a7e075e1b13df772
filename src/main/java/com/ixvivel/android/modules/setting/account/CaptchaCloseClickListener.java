/*
 * Click handler that keeps an AddCaptchaVerifyActivity and passes it to the static verifyCaptcha
 * method. onViewClick makes no checks of its own before that call.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Next: every click verifies the typed code through AddCaptchaVerifyActivity.verifyCaptcha.
 */
class CaptchaCloseClickListener extends OnViewClickListener {
    final AddCaptchaVerifyActivity activity;

    CaptchaCloseClickListener(AddCaptchaVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        AddCaptchaVerifyActivity.verifyCaptcha(activity);
    }
}
