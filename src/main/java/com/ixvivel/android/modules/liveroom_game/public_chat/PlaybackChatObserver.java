/*
 * Forwards each live-message list from the LiveData to the portrait fragment's
 * dispatchChatMessages, which filters it.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import androidx.lifecycle.Observer;

import java.util.List;

import org.json.JSONObject;

class PlaybackChatObserver implements Observer {

    final GameRoomPlaybackChatFragment fragment;

    PlaybackChatObserver(GameRoomPlaybackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // Unchecked cast of the LiveData value. A null list returns early in dispatchChatMessages.
        List<JSONObject> messages = (List<JSONObject>) o;
        fragment.dispatchChatMessages(messages);
    }
}
