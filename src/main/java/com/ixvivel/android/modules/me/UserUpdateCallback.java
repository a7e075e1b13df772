/*
 * Handles the reply to a user update made from EditUserCountryActivity. On success it stores the
 * returned user's country in UserSession, posts event code 45111 and calls getKeyHelper. On
 * failure it shows a toast built from the failure entity, with "fail" passed along.
 */
package com.ixvivel.android.modules.me;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import app.session.UserSession;

class UserUpdateCallback implements UserProtocol.LoginUserCallback {
    final EditUserCountryActivity activity;

    UserUpdateCallback(EditUserCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginUser(LoginUserEntity result) {
        // The session is updated before the event is posted, so code reacting to 45111 can read
        // the new country from UserSession.
        UserSession.updateCountry(result);
        this.activity.postEventCode(45111);
        this.activity.getKeyHelper();
    }

    @Override
    public void onFail(FailEntity failEntity) {
        this.activity.showFailToast(failEntity, "fail");
    }
}
