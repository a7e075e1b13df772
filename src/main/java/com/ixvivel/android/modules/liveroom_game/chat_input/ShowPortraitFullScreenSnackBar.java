/*
 * Creates the portrait full-screen snack bar through SnackBarController, anchored to the
 * coordinator layout and mPortraitFullScreenChatInputLayout. It loads the given messages and shows
 * the bar, and it does nothing when either view is missing or create returns null. When the user
 * speaks a message from the bar, that text is set in the input and sent. The queued quick-speak
 * runnable is then removed, the bars are hidden and quick speak is scheduled afresh.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnackBarController;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.PortraitFullScreenGameSnackBarChildView;

import java.util.List;

class ShowPortraitFullScreenSnackBar implements Runnable {

    final GameRoomChatInputDelegate delegate;
    final List list;

    ShowPortraitFullScreenSnackBar(GameRoomChatInputDelegate delegate, List list) {

        this.delegate = delegate;
        this.list = list;
    }

    @Override
    public void run() {
        if (delegate.coordinatorLayout != null && delegate.mPortraitFullScreenChatInputLayout != null) {
            // Assigned before the null check, so a failed create leaves snackBarController null on
            // the delegate.
            delegate.snackBarController = SnackBarController.create(delegate.coordinatorLayout, delegate.mPortraitFullScreenChatInputLayout);
            if (delegate.snackBarController == null) {
                return;
            }
            delegate.snackBarController.setMessages(list);
            delegate.snackBarController.setListener(new PortraitFullScreenGameSnackBarChildView.SpeakListener() {
                @Override
                public void onSpeak(String data) {
                    if (delegate.inputEdit != null) {
                        delegate.inputEdit.setText(data);
                        // The message is only sent when inputEdit exists, but the cleanup after
                        // this block always runs.
                        delegate.sendMessage(1);
                    }
                    delegate.handler.removeCallbacks(delegate.quickSpeakRunnable);
                    delegate.hideSnackBars(true);
                    delegate.scheduleQuickSpeak();
                }
            });
            delegate.snackBarController.show();
        }
    }
}
