/*
 * Menu callback for a conversation row. Delete removes the conversation at the adapter's selected
 * position, and any exception from that lookup or removal is caught and discarded.
 */
package com.ixvivel.android.modules.message_box;

import com.ixvivel.android.modules.private_chat.ChatMenuWindow;

class PrivateChatCallback implements ChatMenuWindow.ChatMenuListener {
    final MessageMainActivity activity;

    PrivateChatCallback(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onDelete() {
        try {
            activity.removeConversationAt(activity.messageAdapter.getSelectedPosition());
        } catch (Exception e) {
        }
    }
}
