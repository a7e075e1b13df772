/*
 * Relays PK socket callbacks to a HostGuessDelegate: every message goes to its notification
 * handler, and an enterRoom command refreshes the delegate's socket client and, when a guess is
 * running and a user is logged in, asks the server for the current quiz data.
 */
package com.ixvivel.android.modules.livepusher.guess;

import app.log.Logger;
import app.session.UserSession;
import app.socket.pk.PkSocketManager;

import org.json.JSONObject;

class EnterRoomListener implements PkSocketManager.Listener {
    final HostGuessDelegate delegate;

    EnterRoomListener(HostGuessDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onMessage(JSONObject result) {
        delegate.handleNotifyMsg(result);
    }

    @Override
    public void onCommand(String event, int rst, JSONObject result) {
        if ("enterRoom".equalsIgnoreCase(event)) {
            // The client is re-read before the suspended check, so it stays current even when the
            // rest of the handling is skipped.
            delegate.refreshGuessService();
            if (delegate.suspended) {
                return;
            }

            if (result.optInt("rst") == 0) {
                Logger.error("HostGuessDelegate", "enter room succeess", null);
                if (delegate.guessOnGoing && delegate.guessService != null && UserSession.getUserId() != 0) {
                    delegate.guessService.sendQuizData(UserSession.getUserId(), new GuessDataCallback(delegate));
                }
            }

        }
    }
}
