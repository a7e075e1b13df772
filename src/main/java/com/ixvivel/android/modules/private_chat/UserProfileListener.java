/*
 * Turns a tap on a user in the chat message list into a call to
 * FollowManager.followUserWithSource, building a UserEntity from the tapped id, name and photo
 * with an empty intro and the source string profile.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.private_chat.adapter.ChatMessageAdapter;

class UserProfileListener implements ChatMessageAdapter.OnUserClickListener {
    final ChatActivity activity;

    UserProfileListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(int identify, String userName, String userPhoto) {
        UserEntity userEntity = new UserEntity();
        userEntity.user_id = identify;
        userEntity.loginname = userName;
        userEntity.avatar = userPhoto;
        userEntity.anchor_intro = "";
        FollowManager.getInstance().followUserWithSource(activity.getCurrentActivity(), userEntity, "profile");
    }
}
