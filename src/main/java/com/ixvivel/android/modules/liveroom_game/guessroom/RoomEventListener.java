/*
 * Connects PkSocketManager to the controller. Every socket message goes to handleRoomMessage. For
 * the enterRoom command it first refreshes the socket client and then calls handleEnterResult, so
 * any fetch triggered there has a client to send on.
 */
package com.ixvivel.android.modules.liveroom_game.guessroom;

import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

class RoomEventListener implements PkSocketManager.Listener {
    final GuessRoomController controller;

    RoomEventListener(GuessRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onMessage(JSONObject jsonObject) {
        controller.handleRoomMessage(jsonObject);
    }

    @Override
    public void onCommand(String cmd, int rst, JSONObject jsonObject) {
        if ("enterRoom".equalsIgnoreCase(cmd)) {
            controller.initGuessRequest();
            controller.handleEnterResult(jsonObject);
        }
    }
}
