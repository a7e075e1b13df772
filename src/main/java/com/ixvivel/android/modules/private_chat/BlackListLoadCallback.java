/*
 * Receives the result of a blocked-user list request for ChatBlackListActivity. A non-null list
 * reaches onBlacklistLoaded only while the activity still reports itself created, and a failure
 * shows a fail toast and then the retry view.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import java.util.List;

class BlackListLoadCallback implements ChatProtocol.BlockListCallback {
    final ChatBlackListActivity activity;

    BlackListLoadCallback(ChatBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ChatUserEntity> users) {
        // A null list is dropped silently, with no toast and no retry view.
        if (this.activity.isCreated() && users != null) {
            this.activity.onBlacklistLoaded(users);
        }
    }

    @Override
    public void onFail(FailEntity error) {
        ChatBlackListActivity chatBlackListActivity = this.activity;
        chatBlackListActivity.showFailToast(error, chatBlackListActivity.getString(R.string.cmm_fail));
        this.activity.showRetryView();
    }
}
