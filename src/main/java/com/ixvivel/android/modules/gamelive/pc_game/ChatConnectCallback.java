/*
 * Room socket callback for one chat connection: when the socket opens, it asks the owner to enter
 * the room and passes through the retry count and finished flag. On close, it only logs the URL it
 * was built with, and errors are ignored.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import app.log.Logger;
import websocket.RoomSocketClient;

class ChatConnectCallback implements RoomSocketClient.RoomSocketCallback {
    final ChatListDelegate owner;
    final String url;

    ChatConnectCallback(ChatListDelegate owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClose(int id, boolean byClient, int code, String reason, boolean remote) {
        Logger.logError(new StringBuilder("websocket connect fail: ")
                .append(url).toString());
    }

    @Override
    public void onError(int id, boolean byClient, Exception ex) {}

    @Override
    public void onOpen(int retryConnTimes, boolean isFinished) {
        // Skipped once the owner's activity is no longer active.
        if (owner.isActivityActive()) {
            owner.requestEnterRoom(retryConnTimes, isFinished);
        }
    }
}
