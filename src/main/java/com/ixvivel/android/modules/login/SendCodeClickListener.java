/*
 * Handles a tap on the send-code control of PhoneVerifyActivity by looking up the user for the
 * entered number.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import app.util.common.AppUtils;
import app.common.util.view.OnViewClickListener;

class SendCodeClickListener extends OnViewClickListener {

    final PhoneVerifyActivity activity;

    SendCodeClickListener(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        // The region is fixed to "81" on every tap, replacing any earlier value.
        activity.region = String.valueOf(81);
        // The trimmed phone is stored on the activity so later steps read the same value.
        activity.phone = AppUtils.trimmedEditText(activity.mPhoneInput);
        activity.userProtocol.findUserByMobile(activity.phone, activity.region);
    }

}
