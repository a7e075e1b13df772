/*
 * Forwards each click it receives to the activity's submitAccount.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class PhoneSetAccountClickListener extends OnViewClickListener {

    final PhoneSetAccountActivity activity;

    PhoneSetAccountClickListener(PhoneSetAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        activity.submitAccount();
    }
}
