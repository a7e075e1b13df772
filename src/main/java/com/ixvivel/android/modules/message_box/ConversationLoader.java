/*
 * Reads one conversation of the current user by id from the database and posts it to the
 * activity's handler in a Message whose what is 1001. Whatever handles that code receives the
 * conversation as obj on the handler's thread.
 */
package com.ixvivel.android.modules.message_box;

import android.os.Message;

import app.session.UserSession;

import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.Conversation;

class ConversationLoader implements Runnable {
    final MessageMainActivity activity;
    final int conversationId;

    ConversationLoader(MessageMainActivity activity, int i) {
        this.activity = activity;
        conversationId = i;
    }

    @Override
    public void run() {
        Conversation conversation = ConversationDbHelper.getInstance().queryConversation(UserSession.getUserId(), conversationId);
        Message message = new Message();
        message.what = 1001;
        message.obj = conversation;
        activity.mHandler.sendMessage(message);
    }
}
