package com.ixvivel.android.modules.private_chat;

import android.util.Log;

/**
 * Menu actions for a chat, applied to the adapter's selected message.
 */
class ChatMenuActionListener implements ChatMenuWindow.ChatMenuListener {
    final ChatActivity activity;

    ChatMenuActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy() {
        // Exceptions from reading the selection or acting on it are caught and logged, so a failed
        // copy or delete does not crash the screen.
        try {
            int pos = activity.adapter.getSelectedPosition();
            activity.copyMessage(pos);
        } catch (Exception e) {
            Log.e("ChatMenuActionListener", "Copy of selected message failed", e);
        }
    }

    @Override
    public void onDelete() {
        try {
            int pos = activity.adapter.getSelectedPosition();
            activity.deleteMessage(pos);
        } catch (Exception e) {
            Log.e("ChatMenuActionListener", "Delete of selected message failed", e);
        }
    }
}
