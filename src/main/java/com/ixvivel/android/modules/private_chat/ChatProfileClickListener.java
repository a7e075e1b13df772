/*
 * Opens the chat partner's profile for the current conversation, unless the partner's user status
 * is 30, in which case only a toast is shown.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import com.pribevel.android.R;

class ChatProfileClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatProfileClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int status = activity.chatUser.getUserStatus();
        if (status == 30) {
            activity.showToast(R.string.account_user_already_canceled);
            return;
        }
        ChatProfileActivity.start(activity, activity.conversationIdentify);
    }
}
