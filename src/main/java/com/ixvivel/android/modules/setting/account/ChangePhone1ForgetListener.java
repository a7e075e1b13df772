/*
 * Opens PhoneForgetActivity from ChangePhone1Activity and passes the activity's phone number and
 * region as intent extras.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.view.View;

import com.ixvivel.android.modules.login.PhoneForgetActivity;

import app.common.util.view.OnViewClickListener;

class ChangePhone1ForgetListener extends OnViewClickListener {
    final ChangePhone1Activity activity;

    ChangePhone1ForgetListener(final ChangePhone1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity.getCurrentActivity(), PhoneForgetActivity.class);
        // These are the same extra keys that ChangePwd1Activity and ChangePwd2Activity read. The
        // values are read when the click happens, not when the listener is built.
        intent.putExtra("login_user_phone", activity.phoneNumber);
        intent.putExtra("login_user_phone_region", activity.region);
        activity.startActivity(intent);
    }
}
