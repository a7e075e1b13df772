/*
 * When the confirm dialog is accepted, unfollows the author of the held playback by user id,
 * tagged "playback_player". The playback and its author info must be non-null.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.modules.privilege.FollowManager;

final class PrivilegeCallback implements ConfirmDialog.ConfirmListener {

    final PlayBackEntity entity;

    PrivilegeCallback(PlayBackEntity playBackEntity) {
        entity = playBackEntity;
    }

    @Override
    public final void onConfirm() {
        FollowManager.getInstance().unfollowUserById(entity.author_info.user_id, "playback_player");
    }
}
