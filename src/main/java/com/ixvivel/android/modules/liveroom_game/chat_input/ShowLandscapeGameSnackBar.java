/*
 * Builds the landscape game snack bar and shows it. The bar is anchored to the delegate's
 * coordinator layout and its full-mode chat input layout, and nothing happens if either view is
 * null. The bar is filled with the given list, and its selection is wired back into the chat
 * input. Picking a message puts it in the input and sends it, then cancels the pending quick-speak
 * runnable, hides the bars and reschedules quick speak.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.LandscapeGameSnackBarChildView;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.LandscapeSnackBarManager;

import java.util.List;

class ShowLandscapeGameSnackBar implements Runnable {

    final GameRoomChatInputDelegate delegate;
    final List list;

    ShowLandscapeGameSnackBar(GameRoomChatInputDelegate delegate, List list) {

        this.delegate = delegate;
        this.list = list;
    }

    @Override
    public void run() {
        if (delegate.coordinatorLayout != null && delegate.mFullModeChatInputLayout != null) {
            // The result is stored on the delegate before the null check, so a failed create
            // leaves landscapeSnackBar null.
            delegate.landscapeSnackBar = LandscapeSnackBarManager.create(delegate.coordinatorLayout, delegate.mFullModeChatInputLayout);
            if (delegate.landscapeSnackBar == null) {
                return;
            }
            delegate.landscapeSnackBar.setMessages(list);
            delegate.landscapeSnackBar.setListener(new LandscapeGameSnackBarChildView.MessageSelectListener() {
                @Override
                public void onSelect(String data) {
                    if (delegate.inputEdit != null) {
                        delegate.inputEdit.setText(data);
                        // Without an input field nothing is sent, but the bars are still hidden
                        // and quick speak is still rescheduled.
                        delegate.sendMessage(1);
                    }
                    delegate.handler.removeCallbacks(delegate.quickSpeakRunnable);
                    delegate.hideSnackBars(true);
                    delegate.scheduleQuickSpeak();
                }
            });
            delegate.landscapeSnackBar.show();
        }
    }
}
