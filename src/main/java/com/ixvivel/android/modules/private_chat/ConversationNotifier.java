/*
 * Runs on a worker thread to reload one conversation from the database and, only if its type is 3,
 * hands it to the stranger list's handler as an ACTION_UPDATE message, which applies it through
 * updateConversation.
 */
package com.ixvivel.android.modules.private_chat;

import android.os.Message;

import app.session.UserSession;

import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.Conversation;

class ConversationNotifier implements Runnable {
    final StrangerListActivity activity;
    final int conversationId;

    ConversationNotifier(StrangerListActivity activity, int conversationId) {
        this.activity = activity;
        this.conversationId = conversationId;
    }

    @Override
    public void run() {
        Conversation conversation = ConversationDbHelper.getInstance().queryConversation(UserSession.getUserId(), conversationId);

        if (conversation.getType() != 3) {
            return;
        }

        Message msg = new Message();
        msg.what = StrangerListActivity.ACTION_UPDATE;
        msg.obj = conversation;
        activity.handler.sendMessage(msg);
    }
}
