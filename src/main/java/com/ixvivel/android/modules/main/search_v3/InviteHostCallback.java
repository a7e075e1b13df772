/*
 * Receives the recommended-user result for the invite flow: a non-null user is passed to
 * InviteWatchDelegate.showInviteWatch with the value 3, while a null user or a failed request only
 * writes a debug log, and the delegate is not called.
 */
package com.ixvivel.android.modules.main.search_v3;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import app.log.Logger;

class InviteHostCallback implements LiveHomeProtocol.RecommendCallback {

    final InviteWatchDelegate delegate;

    InviteHostCallback(InviteWatchDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(UserEntity recommendUserEntity) {
        if (recommendUserEntity != null) {
            delegate.showInviteWatch(recommendUserEntity, 3);
        } else {
            Logger.debug("InviteHost", "获取数据失败", null);
        }
    }

    /**
     * 失败
     */
    @Override
    public void onFailure(FailEntity fail) {
        Logger.debug("InviteHost", "获取数据失败F", null);
    }
}
