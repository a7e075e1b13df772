/*
 * Opens PhoneForgetActivity from ChangePwd1Activity. It passes the activity's phoneNumber and
 * phoneRegion as extras under "login_user_phone" and "login_user_phone_region", so the next screen
 * receives the current phone.
 */
package com.ixvivel.android.modules.setting.account;

import android.content.Intent;
import android.view.View;

import com.ixvivel.android.modules.login.PhoneForgetActivity;

import app.common.util.view.OnViewClickListener;

class ForgetPhoneClickListener extends OnViewClickListener {
    final ChangePwd1Activity activity;

    ForgetPhoneClickListener(ChangePwd1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity.getCurrentActivity(), PhoneForgetActivity.class);
        intent.putExtra("login_user_phone", activity.phoneNumber);
        intent.putExtra("login_user_phone_region", activity.phoneRegion);
        activity.startActivity(intent);
    }
}
