package com.ixvivel.android.modules.main.privatechat

import app.log.Logger
import obnotro.ObnoTroManager
import java.util.Timer
import java.util.TimerTask

/**
 * Started once the private chat login succeeds: every 10 s it checks that the private chat socket
 * is still open and asks PrivateChatSocketManager to reconnect when it is not.
 */
object MsgCenterManager {
    private var pingTimer: Timer? = null

    @Synchronized
    fun startPingPongPrivateChat() {
        if (pingTimer != null) return
        pingTimer = Timer("Timer-PrivateChatPingPong")
        pingTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (!ObnoTroManager.getInstance().isConnected) {
                    Logger.debug("MsgCenterManager", "private chat socket closed, reconnect", null)
                    PrivateChatSocketManager.reconnectSocket()
                }
            }
        }, 10000, 10000)
    }
}
