/*
 * Builds the portrait game snack bar over mPortraitChatContainer inside the coordinator layout,
 * fills it with the given list and shows it. It needs both views, and create must return a bar. A
 * quick chat chosen from the bar is written into the input and sent. The pending quick-speak
 * runnable is then cancelled, the bars are hidden and quick speak is rescheduled.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.GameSnackBarChildView;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.GameSnackBarManager;

import java.util.List;

class ShowPortraitChatSnackBar implements Runnable {

    final GameRoomChatInputDelegate delegate;
    final List list;

    ShowPortraitChatSnackBar(GameRoomChatInputDelegate delegate, List list) {

        this.delegate = delegate;
        this.list = list;
    }

    @Override
    public void run() {
        if (delegate.coordinatorLayout != null && delegate.mPortraitChatContainer != null) {
            // Written to gameSnackBar before the null check, so a null result replaces any earlier
            // bar reference.
            delegate.gameSnackBar = GameSnackBarManager.create(delegate.coordinatorLayout, delegate.mPortraitChatContainer);
            if (delegate.gameSnackBar == null) {
                return;
            }
            delegate.gameSnackBar.setMessages(list);
            delegate.gameSnackBar.setListener(new GameSnackBarChildView.OnQuickChatSelectedListener() {
                @Override
                public void onQuickChatSelected(String data) {
                    if (delegate.inputEdit != null) {
                        delegate.inputEdit.setText(data);
                        // Sending needs inputEdit. Hiding the bars and rescheduling below run in
                        // either case.
                        delegate.sendMessage(1);
                    }
                    delegate.handler.removeCallbacks(delegate.quickSpeakRunnable);
                    delegate.hideSnackBars(true);
                    delegate.scheduleQuickSpeak();
                }
            });
            delegate.gameSnackBar.show();
        }
    }
}
