/*
 * Forwards each observed list to the delegate's showQuickSpeak, with two exceptions. While
 * pendingSend is set, one update is dropped and the flag is cleared. While the playback controller
 * reports itself active, updates are not shown at all.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import java.util.List;

class PlaybackListObserver implements Observer {

    final GameRoomChatInputDelegate delegate;

    PlaybackListObserver(GameRoomChatInputDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        // the first update after the flag is set is ignored
        if (delegate.pendingSend) {
            delegate.pendingSend = false;
        } else if (!PlaybackController.getInstance().isActive()) {
            GameRoomChatInputDelegate.showQuickSpeak(delegate, list);
        }
    }
}
