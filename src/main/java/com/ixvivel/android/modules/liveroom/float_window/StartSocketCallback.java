/*
 * Handles the enter-room response for a websocket that RoomSocketManager has opened. On rst 0 it
 * marks the manager as entered into the requested room, marks the client connected, parses the
 * room stats and posts 49154. On -500 it drops the socket and keeps the messages. Any other code
 * is only reported to the statistics.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.util.Log;

import com.pribevel.common.event.EventWrapper;

import app.chat.protocol.ResponseCallback;
import app.chat.protocol.RoomStats;
import websocket.RoomSocketClient;
import app.ws.stats.ImWsStatistic;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class StartSocketCallback extends ResponseCallback {

    /**
     * The socket's room id from onOpen, used only for the statistics report.
     */
    private final int userId;
    private final int requestedRoomId;
    private final RoomSocketManager roomSocketManager;

    StartSocketCallback(RoomSocketManager roomSocketManager, int userId, int requestedRoomId) {
        this.roomSocketManager = roomSocketManager;
        this.userId = userId;
        this.requestedRoomId = requestedRoomId;
    }

    @Override
    public void onResponse(JSONObject response) {
        int code = response.optInt("rst");
        ImWsStatistic.onEnterRoomEnd(userId, code, response.optString("desc"));
        if (code == 0) {
            roomSocketManager.enterRoomSucceeded = true;
            Log.d("dq-fw", "startSocket3 hasEnterRoomSucceed,roomId=" + roomSocketManager.roomId);
            // This records the page's room at the time of the request, which the 45135 handler
            // later compares with new addresses.
            roomSocketManager.enteredRoomId = requestedRoomId;
            websocket.RoomSocketManager.getInstance().markConnected();
            roomSocketManager.socketInfo = RoomStats.parse(response);
            EventBus.getDefault().post(new EventWrapper(49154));
        } else if (code == -500) {
            roomSocketManager.stopSocket(false);
        }
    }
}
