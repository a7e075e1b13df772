/*
 * Timer task that runs only while the activity is active and the room socket is disconnected. It
 * then logs a warning and asks the socket sender to reconnect through the dispatcher cluster.
 */
package com.ixvivel.android.modules.livepusher;

import app.log.Logger;
import websocket.RoomSocketManager;
import app.session.UserSession;
import app.util.common.AppUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
    final ChatListDelegate chatListDelegate;

    ReconnectTask(ChatListDelegate delegate) {
        this.chatListDelegate = delegate;
    }

    @Override
    public void run() {
        if (this.chatListDelegate.isActivityActive() && !RoomSocketManager.getInstance().isConnected()) {
            Logger.warn("WebSocket", AppUtils.newBuilderString("reconnect from dispatcher, roomId: ").append(UserSession.getUserId()).toString(), null);
            // The current user's id serves as the room id here, and the delegate's enterSuccess is
            // passed along with it.
            this.chatListDelegate.socketSender.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), this.chatListDelegate.enterSuccess);
        }
    }
}
