/*
 * Bridges a UserProtocol login request to a LoginUserCallback. Failures are forwarded as they are.
 * A success body is parsed with the protocol's parseEntity and handed to onLoginUser.
 */
package com.ixvivel.android.protocols;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

class LoginCallback implements RequestCallback {

    final UserProtocol protocol;
    final UserProtocol.LoginUserCallback callback;

    LoginCallback(UserProtocol protocol, UserProtocol.LoginUserCallback callback) {
        this.protocol = protocol;
        this.callback = callback;
    }

    @Override
    public void onFail(FailEntity entity) {

        if (callback != null) {
            callback.onFail(entity);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {

        // Parsing runs even when callback is null, and nothing checks the parsed value, so a null
        // result from parseEntity reaches onLoginUser as null.
        LoginUserEntity loginUserEntity = protocol.parseEntity(resultEntity.getBody(), LoginUserEntity.class);

        if (callback != null) {
            callback.onLoginUser(loginUserEntity);
        }

    }

}
