package com.ixvivel.android.modules.setting.account;

import android.content.Intent;

import app.util.common.AppUtils;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.AccountProtocol;

/**
 * Receives the result of an AccountProtocol account action for ChangePhone1Activity. On success it
 * moves on to ChangePhone2Activity with the entered password and closes this step. On failure it
 * dismisses the progress dialog and shows a failure toast.
 */
class ChangePhone1ProtocolCallback implements AccountProtocol.AccountActionCallback {
    final ChangePhone1Activity activity;

    ChangePhone1ProtocolCallback(final ChangePhone1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // When isCreated() is false, the success path does nothing, including dismissing the
        // dialog.
        if (!activity.isCreated()) {
            return;
        }
        activity.dismissProgressDialog();
        // The password is read from the field again at success time, so it is whatever the field
        // holds when the response arrives.
        String password = AppUtils.trimmedEditText(activity.etPasswordInput);
        Intent intent = new Intent(activity.getCurrentActivity(), ChangePhone2Activity.class);
        intent.putExtra("login_user_phone_pass", password);
        activity.startActivity(intent);
        // finish() removes this step from the back stack, so Back from ChangePhone2Activity does
        // not return here.
        activity.finish();
    }

    @Override
    public void onFail(FailEntity fail) {
        activity.dismissProgressDialog();
        activity.showFailToast(fail, activity.getString(R.string.cmm_fail));
    }
}
