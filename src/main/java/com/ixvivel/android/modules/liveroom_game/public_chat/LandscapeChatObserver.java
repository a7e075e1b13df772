/*
 * Forwards each live-message list from the LiveData to the landscape fragment's
 * dispatchChatMessages, which does the filtering.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import androidx.lifecycle.Observer;

import java.util.List;

import org.json.JSONObject;

class LandscapeChatObserver implements Observer {

    final GameRoomPlaybackLandscapeChatFragment fragment;

    LandscapeChatObserver(GameRoomPlaybackLandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // Unchecked cast: the LiveData value is assumed to be a list of JSONObject. Null passes
        // through.
        List<JSONObject> messages = (List<JSONObject>) o;
        fragment.dispatchChatMessages(messages);
    }
}
