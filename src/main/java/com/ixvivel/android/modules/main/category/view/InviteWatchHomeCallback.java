/*
 * Receives the result of a recommend request for the invite-watch feature: a non-null user goes to
 * the delegate's bindHostEntity with the fixed value 3, while a null user or a failure only writes
 * a debug log under the InviteHost tag.
 */
package com.ixvivel.android.modules.main.category.view;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import app.log.Logger;

class InviteWatchHomeCallback implements LiveHomeProtocol.RecommendCallback {
    final InviteWatchDelegate delegate;

    InviteWatchHomeCallback(InviteWatchDelegate inviteWatchDelegate) {
        this.delegate = inviteWatchDelegate;
    }

    @Override
    public void onSuccess(UserEntity userEntity) {
        if (userEntity != null) {
            this.delegate.bindHostEntity(userEntity, 3);
        } else {
            Logger.debug("InviteHost", "category 获取数据失败", null);
        }
    }

    @Override
    public void onFailure(FailEntity failEntity) {
        Logger.debug("InviteHost", "category 获取数据失败F", null);
    }
}
