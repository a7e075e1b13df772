/*
 * Forwards a click on ChangePhone3Activity to that class's static submitVerifyCode helper, passing
 * the activity held since construction.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class ChangePhone3SubmitListener extends OnViewClickListener {
    final ChangePhone3Activity activity;

    ChangePhone3SubmitListener(final ChangePhone3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        ChangePhone3Activity.submitVerifyCode(activity);
    }
}
