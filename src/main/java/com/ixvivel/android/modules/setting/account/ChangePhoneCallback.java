/*
 * Handles the server reply to the phone change started from ChangePhone3Activity, and dismisses
 * its progress dialog in both outcomes. On success with a login type of "mobile", compared
 * case-insensitively, it clears session data, posts event 28674 and restarts the app. Any other
 * login type only posts event 28717.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import app.util.CommonUtils;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.protocols.AccountProtocol;

class ChangePhoneCallback implements AccountProtocol.AccountActionCallback {
    final ChangePhone3Activity activity;

    ChangePhoneCallback(ChangePhone3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        activity.dismissProgressDialog();
        activity.showFailToast(failEntity, activity.getString(R.string.account_change_phone_fail));
    }

    @Override
    public void onSuccess() {
        activity.dismissProgressDialog();
        activity.showLongToast(activity.getString(R.string.account_change_phone_succ));
        if ("mobile".equalsIgnoreCase(AccountManagerActivity.getLoginType())) {
            SettingActivity.clearSessionData(activity.getCurrentActivity());
            activity.postEventCode(28674);
            CommonUtils.restartApp(activity.getCurrentActivity());
        } else {
            activity.postEventCode(28717);
        }
        // Reached on every success path, including after restartApp has been called.
        activity.finish();
    }
}
