/*
 * Links a Facebook login to the account shown in AccountManagerActivity. A successful OAuth result
 * is sent to AccountProtocol.bindFacebook with the user id and token. When the server accepts, the
 * facebookBound flag, the facebook_id in accountSettings and the bind button are updated together.
 * Login errors and cancels only show a toast.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.login.helper.LoginListener;
import com.ixvivel.android.modules.login.helper.OAuthResult;
import com.ixvivel.android.protocols.AccountProtocol;

class FacebookBindListener implements LoginListener {
    final AccountManagerActivity activity;

    FacebookBindListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.showLongToast(activity.getString(R.string.account_bind_fail_by_auth));
    }

    @Override
    public void onSuccess(final OAuthResult oAuthResult) {
        new AccountProtocol().bindFacebook(oAuthResult.userId, oAuthResult.thirdToken, new AccountProtocol.AccountActionCallback() {
            @Override
            public void onSuccess() {
                // A reply that arrives after the activity is no longer created changes nothing.
                if (!activity.isCreated()) return;
                activity.showLongToast(activity.getString(R.string.account_bind_succ));
                activity.facebookBound = true;
                // Expects accountSettings to have been filled by the settings load before binding
                // starts.
                activity.accountSettings.facebook_id = oAuthResult.userId;
                activity.facebookBindBtn.setText(activity.getString(R.string.account_unbind));
                activity.facebookBindBtn.setSelected(true);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                activity.showFailToast(failEntity, activity.getString(R.string.account_bind_fail));
            }
        });
    }

    @Override
    public void onCancel() {
        activity.showLongToast(activity.getString(R.string.account_bind_fail_by_cancel));
    }
}
