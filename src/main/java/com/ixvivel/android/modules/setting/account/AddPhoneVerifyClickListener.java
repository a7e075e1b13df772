/*
 * Handles the verify click on AddPhoneVerifyActivity: it sets the region code to 81, takes the
 * trimmed phone input, shows a loading dialog and starts a UserProtocol.findUserByMobile lookup
 * for that number.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.util.common.AppUtils;
import app.common.util.view.OnViewClickListener;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.UserProtocol;

class AddPhoneVerifyClickListener extends OnViewClickListener {
    final AddPhoneVerifyActivity activity;

    AddPhoneVerifyClickListener(final AddPhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // Both values are written to activity fields rather than only passed along, so they remain
        // on the activity after the click.
        activity.regionCode = String.valueOf(81);
        activity.phone = AppUtils.trimmedEditText(activity.mPhoneInput);
        activity.showProgress(activity.getString(R.string.cmm_loading));
        new UserProtocol().findUserByMobile(activity.phone, activity.regionCode);
    }
}
