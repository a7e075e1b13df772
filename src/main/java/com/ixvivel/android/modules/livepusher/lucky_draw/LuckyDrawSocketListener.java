/*
 * Reacts to lucky-draw socket events for a HostLuckyDrawDelegate. onMessage and onClose only log.
 * onOpen, while the activity is active, runs the connection check and then requests the draw
 * config. onError logs its text, parses it as JSON and passes the result to handleSocketMessage.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import com.ixvivel.android.websocket.common.SocketListener;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LuckyDrawSocketListener implements SocketListener {

    final HostLuckyDrawDelegate host;

    LuckyDrawSocketListener(HostLuckyDrawDelegate host) {
        this.host = host;
    }

    // SocketClient hands errors to onMessage and the socket's pushed messages to onError
    // (as PkSocketManager reads them).
    @Override
    public void onMessage(String message) {
        // Logs a fixed text only; the message argument is discarded.
        Logger.debug("HostLuckyDrawDelegate", "onWsError", null);
    }

    @Override
    public void onClose() {
        Logger.debug("HostLuckyDrawDelegate", "onWsClose", null);
    }

    @Override
    public void onOpen() {
        if (!host.isActivityActive()) {
            return;
        }
        Logger.debug("HostLuckyDrawDelegate", "onWsOpen", null);
        HostLuckyDrawDelegate.checkSocketConnection(host);
        HostLuckyDrawDelegate.requestDrawConfig(host);
    }

    @Override
    public void onError(String message) {
        Logger.debug("HostLuckyDrawDelegate", message, null);
        JSONObject messageObj = null;
        // When the text is not valid JSON, the exception is printed and handleSocketMessage
        // receives null.
        try {
            messageObj = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HostLuckyDrawDelegate.handleSocketMessage(host, messageObj);
    }
}
