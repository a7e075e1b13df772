/*
 * A task that anchors a quick-speak snack bar to the delegate's coordinator layout and chat input
 * image, then fills it with the given items. Tapping an item sends that item as a chat message,
 * hides the bar and restarts the quick-chat timer.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.ShowSnackBarChildView;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnackBarManager;

import java.util.List;

class ChatInputSnackBarTask implements Runnable {
    final ChatInputDelegate delegate;
    final List items;

    ChatInputSnackBarTask(ChatInputDelegate delegate, List items) {
        this.delegate = delegate;
        this.items = items;
    }

    @Override
    public void run() {
        // If either view is missing, nothing is shown and quickChatPending keeps its value.
        if (this.delegate.coordinatorLayout == null || this.delegate.chat_input_image == null) {
            return;
        }
        this.delegate.snackBarDialog = SnackBarManager.make(this.delegate.coordinatorLayout, this.delegate.chat_input_image);
        if (this.delegate.snackBarDialog == null) {
            return;
        }
        // The pending flag is cleared and the room recorded only after a dialog exists, so a
        // failed make leaves both untouched.
        this.delegate.quickChatPending = false;
        QuickSpeakRoomRecord.recordRoom(this.delegate.getRoomMode());
        this.delegate.snackBarDialog.setItems(this.items);
        this.delegate.snackBarDialog.setItemClickListener(new ShowSnackBarChildView.ItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // Without the input field the item is not sent, but the bar is still hidden and
                // the timer rescheduled.
                if (delegate.inputEdit != null) {
                    delegate.inputEdit.setText(item);
                    delegate.sendChatMessage(1);
                }

                delegate.hideSnackBarDialog();
                delegate.scheduleQuickChatTimer();
            }
        });
        this.delegate.snackBarDialog.setItems(this.items);
        this.delegate.snackBarDialog.show();
    }
}
