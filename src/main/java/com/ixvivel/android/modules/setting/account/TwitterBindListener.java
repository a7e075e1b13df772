/*
 * Links a Twitter login to the account shown in AccountManagerActivity. Unlike the other
 * providers, the user id, token and thirdSecret are all sent to AccountProtocol.bindTwitter. When
 * the server accepts, the twitterBound flag, the twitter_id in accountSettings and the bind button
 * are updated together. A login error only shows a toast.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.login.helper.OAuthResult;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.protocols.AccountProtocol;

class TwitterBindListener implements TwitterShareHelper.TwitterLoginCallback {
    final AccountManagerActivity activity;

    TwitterBindListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.showLongToast(activity.getString(R.string.account_bind_fail_by_auth));
    }

    @Override
    public void onSuccess(final OAuthResult oAuthResult) {
        new AccountProtocol().bindTwitter(oAuthResult.userId, oAuthResult.thirdToken, oAuthResult.thirdSecret, new AccountProtocol.AccountActionCallback() {
            @Override
            public void onSuccess() {
                // A reply that arrives after the activity is no longer created changes nothing.
                if (!activity.isCreated()) return;
                activity.showLongToast(activity.getString(R.string.account_bind_succ));
                activity.twitterBound = true;
                // Expects accountSettings to have been filled by the settings load before binding
                // starts.
                activity.accountSettings.twitter_id = oAuthResult.userId;
                activity.twitterBindBtn.setText(activity.getString(R.string.account_unbind));
                activity.twitterBindBtn.setSelected(true);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                activity.showFailToast(failEntity, activity.getString(R.string.account_bind_fail));
            }
        });
    }
}
