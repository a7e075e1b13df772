/*
 * Handles the reply to the current-password step of ChangePwd1Activity and dismisses the progress
 * dialog on either outcome.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.AccountProtocol;

class ChangePwd1Callback implements AccountProtocol.AccountActionCallback {
    final ChangePwd1Activity activity;

    ChangePwd1Callback(ChangePwd1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        activity.dismissProgressDialog();
        activity.showFailToast(failEntity, activity.getString(R.string.cmm_fail));
    }

    @Override
    public void onSuccess() {
        // Unlike onFail, a success is ignored once the activity is no longer created; otherwise
        // getKeyHelper is called after the dialog closes.
        if (activity.isCreated()) {
            activity.dismissProgressDialog();
            activity.getKeyHelper();
        }
    }
}
