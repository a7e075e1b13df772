/*
 * Handles the chat-user status request for ChatProfileActivity. A non-null status that arrives
 * while the activity is created closes progress, is stored in userStatus and then triggers
 * startLoadUser. A failure shows a toast and finishes the screen.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatus;

/**
 * flag is passed unchanged to startLoadUser once the status arrives.
 */
class ProfileStatusCallback implements ChatProtocol.StatusCallback {
    final ChatProfileActivity activity;
    final int flag;

    ProfileStatusCallback(ChatProfileActivity activity, int i) {
        this.activity = activity;
        this.flag = i;
    }

    @Override
    public void onSuccess(ChatUserStatus status) {
        // A null status, or an activity that is no longer created, leaves the progress dialog open
        // and loads nothing.
        if (this.activity.isCreated() && status != null) {
            this.activity.dismissProgressDialog();
            this.activity.userStatus = status;
            ChatProfileActivity.startLoadUser(this.activity, this.flag);
        }
    }

    @Override
    public void onFail(FailEntity error) {
        this.activity.dismissProgressDialog();
        ChatProfileActivity chatProfileActivity = this.activity;
        chatProfileActivity.showFailToast(error, chatProfileActivity.getString(R.string.cmm_fail));
        this.activity.finish();
    }
}
