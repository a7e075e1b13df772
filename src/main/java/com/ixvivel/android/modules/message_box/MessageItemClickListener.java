/*
 * Opens the screen that matches a tapped message row. Row type 1 opens MsgBoardActivity and logs
 * an analytics event, type 3 opens ChatActivity for the row's identity and conversation type, type
 * 2 opens StrangerListActivity, and type 4 opens MsgSocialCommentActivity.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Intent;

import app.analytics.AppLogger;

import com.ixvivel.android.modules.message_box.adapter.MessageMainAdapter;
import com.ixvivel.android.modules.private_chat.ChatActivity;
import com.ixvivel.android.modules.private_chat.StrangerListActivity;

class MessageItemClickListener implements MessageMainAdapter.OnItemClickListener {
    final MessageMainActivity activity;

    MessageItemClickListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MessageItemBuilder.MessageItem item) {
        // A null row, or any other type such as the 0 left by an unknown conversation type, does
        // nothing.
        if (item != null && item.type == 1) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), MsgBoardActivity.class));
            AppLogger.logEvent(activity.getCurrentActivity(), null, "me", "message", "miss nono", null, null);
        } else if (item != null && item.type == 3) {
            ChatActivity.start(activity.getCurrentActivity(), item.identity, item.conversationType);
        } else if (item != null && item.type == 2) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), StrangerListActivity.class));
        } else if (item != null && item.type == 4) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), MsgSocialCommentActivity.class));
        }
    }
}
