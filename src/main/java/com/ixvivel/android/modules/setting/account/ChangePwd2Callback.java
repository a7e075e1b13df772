/*
 * Handles the reply to the new-password submit of ChangePwd2Activity. It dismisses the progress
 * dialog in both outcomes and finishes the activity on success. When the login type is "mobile",
 * compared case-insensitively, a success also clears session data, posts event 28674 and restarts
 * the app; other types only get the success toast.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import app.util.CommonUtils;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.protocols.AccountProtocol;

class ChangePwd2Callback implements AccountProtocol.AccountActionCallback {
    final ChangePwd2Activity activity;

    ChangePwd2Callback(ChangePwd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        activity.dismissProgressDialog();
        activity.showFailToast(failEntity, activity.getString(R.string.cmm_fail));
    }

    @Override
    public void onSuccess() {
        activity.dismissProgressDialog();
        activity.showLongToast(activity.getString(R.string.account_change_password_succ));
        if ("mobile".equalsIgnoreCase(AccountManagerActivity.getLoginType())) {
            SettingActivity.clearSessionData(activity.getCurrentActivity());
            activity.postEventCode(28674);
            CommonUtils.restartApp(activity.getCurrentActivity());
        }
        // Runs on every success path, after restartApp whenever that branch is taken.
        activity.finish();
    }
}
