package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

/**
 * Routes every click on its view to AddCaptchaVerifyActivity.onCloseClick.
 */
class CaptchaCloseClickListener extends OnViewClickListener {
    final AddCaptchaVerifyActivity activity;

    CaptchaCloseClickListener(AddCaptchaVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        AddCaptchaVerifyActivity.onCloseClick(activity);
    }
}
