/*
 * Handles the next click on ChangePhone2Activity: it sets the region to 81, stores the trimmed
 * phone input, shows a loading dialog and asks UserProtocol.findUserByMobile about that number.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;

import app.util.common.AppUtils;
import app.common.util.view.OnViewClickListener;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.UserProtocol;

class ChangePhone2ClickListener extends OnViewClickListener {
    final ChangePhone2Activity activity;

    ChangePhone2ClickListener(final ChangePhone2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.region = String.valueOf(81);
        // The stored value is trimmed, but the 10-character check in ChangePhone2TextWatcher
        // measures the raw text, spaces included.
        activity.phoneNumber = AppUtils.trimmedEditText(activity.etPhoneInput);
        activity.showProgress(activity.getString(R.string.cmm_loading));
        new UserProtocol().findUserByMobile(activity.phoneNumber, activity.region);
    }
}
