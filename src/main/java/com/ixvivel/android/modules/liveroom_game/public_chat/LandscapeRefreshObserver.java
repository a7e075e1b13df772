/*
 * Handles a pulled page of messages for the landscape tab. It stops the refresh spinner, keeps
 * only parsed chat and paid messages, and inserts them into the fragment's controller.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import androidx.lifecycle.Observer;

import com.ixvivel.android.websocket.room_im.entity.ItemTypeProvider;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LandscapeRefreshObserver implements Observer {

    final GameRoomPlaybackLandscapeChatFragment fragment;

    LandscapeRefreshObserver(GameRoomPlaybackLandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The spinner is stopped before any checks, so even a null or empty page ends the refresh
        // that event 8381 started.
        if (fragment.swipePlaybackLayout != null) {
            fragment.swipePlaybackLayout.setRefreshing(false);
        }
        List<JSONObject> messages = (List<JSONObject>) o;
        if (messages == null || messages.size() == 0) {
            return;
        }
        List<ItemTypeProvider> list = new ArrayList<>();
        for (JSONObject object : messages) {
            if (object == null) {
                continue;
            }
            // Objects with a missing cmd, or any other cmd value, are skipped. The comparison
            // ignores case.
            String cmd = object.optString("cmd");
            if ("onChat".equalsIgnoreCase(cmd)) {
                TtsChatEntity chatEntity = TtsChatEntity.fromJson(object);
                // Chat entries must parse and pass isNotIgnored. Paid messages only need to parse.
                if (chatEntity != null && chatEntity.isNotIgnored()) {
                    list.add(chatEntity);
                }
            } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                PayChatEntity payChatEntity = PayChatEntity.fromJson(object);
                if (payChatEntity != null) {
                    list.add(payChatEntity);
                }
            }
        }
        if (list.size() == 0) {
            return;
        }
        if (fragment.chatController != null) {
            // Uses insertMessages rather than the receiveMessages call used for live messages. An
            // all-filtered page has already returned above.
            fragment.chatController.insertMessages(list);
        }
    }
}
