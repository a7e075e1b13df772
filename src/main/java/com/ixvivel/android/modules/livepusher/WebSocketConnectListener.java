/*
 * Socket callback for the chat list. When a connection opens while the activity is active, it
 * enters the live room with the given room id and flag. A close is only logged, with the tag given
 * at construction, and errors are ignored.
 */
package com.ixvivel.android.modules.livepusher;

import app.log.Logger;
import websocket.RoomSocketClient;
import app.util.common.AppUtils;

class WebSocketConnectListener implements RoomSocketClient.RoomSocketCallback {
    final ChatListDelegate chatListDelegate;
    final String logTag;

    WebSocketConnectListener(ChatListDelegate chatListDelegate, String logTag) {
        this.chatListDelegate = chatListDelegate;
        this.logTag = logTag;
    }

    @Override
    public void onOpen(int roomId, boolean isLiveRoom) {
        if (this.chatListDelegate.isActivityActive()) {
            this.chatListDelegate.enterLiveRoom(roomId, isLiveRoom);
        }
    }

    @Override
    public void onClose(int socketId, boolean isLiveRoom, int remove, String reason, boolean remote) {
        Logger.error(AppUtils.newBuilderString("websocket connect fail: ").append(this.logTag).toString());
    }

    @Override
    public void onError(int socketId, boolean isLiveRoom, Exception ex) {
    }
}
