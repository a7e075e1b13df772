/*
 * Handles the server's reply to an enter-room request for a HostLuckyDrawDelegate, and does
 * nothing once the activity is inactive or the socket has closed. On success it starts the
 * connection-check timer if a draw is active and sets hasPendingDraw. A waiting startCallback then
 * notifies its activity and the draw dialog is shown. On failure the callback is only notified,
 * and in both cases it is cleared.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import app.log.Logger;
import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

class EnterRoomCallback implements SocketChannel.Callback {
    final HostLuckyDrawDelegate host;

    EnterRoomCallback(HostLuckyDrawDelegate host) {
        this.host = host;
    }

    @Override
    public void onResult(JSONObject result) {
        if (!host.isActivityActive()) {
            return;
        }
        if (host.socketClosed) {
            return;
        }
        // optInt yields 0 when "rst" is missing, so a reply without that key takes the success
        // path.
        if (result.optInt("rst") == 0) {
            Logger.debug("HostLuckyDrawDelegate", "enter room success", null);
            if (host.drawActive) {
                HostLuckyDrawDelegate.startConnectionCheckTimer(host);
            }
            host.hasPendingDraw = true;
            if (host.startCallback != null) {
                HostLuckyDrawDelegate.StartCallback callback = host.startCallback;
                if (!host.socketClosed) {
                    callback.notifyActivity();
                    host.showDrawDialog();
                }
                // Cleared even when the socket closed in between, so a start callback fires at
                // most once.
                host.startCallback = null;
            }
        } else {
            Logger.debug("HostLuckyDrawDelegate", "enter room failed", null);
            if (host.startCallback != null) {
                host.startCallback.notifyActivity();
                host.startCallback = null;
            }
        }
    }
}
