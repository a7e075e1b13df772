/*
 * Sets up the quick-chat bar through SnakeBarController, anchored to the coordinator layout and
 * mThreaterChatInputLayoutBg. If either view is null, or create returns null, nothing is shown.
 * Choosing an item puts its title into the input and sends it. It then cancels the posted
 * quick-speak runnable, hides all bars and schedules quick speak again. Unlike the other bars,
 * this one is started with scheduleShow rather than show.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnakeBarController;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.LandscapeGameThreatSnackBarChildView;

import java.util.List;

class ShowLandscapeThreatSnackBar implements Runnable {

    final GameRoomChatInputDelegate delegate;
    final List list;

    ShowLandscapeThreatSnackBar(GameRoomChatInputDelegate delegate, List list) {

        this.delegate = delegate;
        this.list = list;
    }

    @Override
    public void run() {
        if (delegate.coordinatorLayout != null && delegate.mThreaterChatInputLayoutBg != null) {
            // The controller is kept on the delegate even when create returns null, so the field
            // is null after a failed create.
            delegate.snakeBarController = SnakeBarController.create(delegate.coordinatorLayout, delegate.mThreaterChatInputLayoutBg);
            if (delegate.snakeBarController == null) {
                return;
            }
            delegate.snakeBarController.setQuickChats(list);
            delegate.snakeBarController.setListener(new LandscapeGameThreatSnackBarChildView.ItemClickListener() {
                @Override
                public void onItemSelected(String title) {
                    if (delegate.inputEdit != null) {
                        delegate.inputEdit.setText(title);
                        // sendMessage(1) sends the title just written into the field. With no
                        // input field, only the hide-and-reschedule steps below run.
                        delegate.sendMessage(1);
                    }
                    delegate.handler.removeCallbacks(delegate.quickSpeakRunnable);
                    delegate.hideSnackBars(true);
                    delegate.scheduleQuickSpeak();
                }
            });
            delegate.snakeBarController.scheduleShow();
        }
    }
}
