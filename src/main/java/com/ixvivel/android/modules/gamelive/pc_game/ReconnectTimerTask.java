/*
 * Timer task that checks the shared room socket manager on each run. Only when the socket is
 * disconnected does it log a warning with the user id and ask the owner's chat helper to send
 * again, passing the user id, the dispatcher cluster and the owner's enterSucceeded flag.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import app.log.Logger;
import websocket.RoomSocketManager;
import app.session.UserSession;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.TimerTask;

class ReconnectTimerTask extends TimerTask {
    final ChatListDelegate owner;

    ReconnectTimerTask(ChatListDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RoomSocketManager mgr = RoomSocketManager.getInstance();
        // A connected socket makes the run a no-op.
        if (!mgr.isConnected()){
            Logger.warn("WebSocket", new StringBuilder("reconnect from dispatcher, roomId: ")
                    .append(UserSession.getUserId()).toString(), null);

            owner.chatHelper.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), owner.enterSucceeded);
        }
    }
}
