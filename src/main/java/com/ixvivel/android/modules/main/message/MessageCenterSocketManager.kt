/*
 * Keeps one message center websocket for the logged-in user: it fetches the socket address, opens
 * the socket with the user id as roomId, then sends a login request. socketState moves through the
 * numbered stages and guards each step, loggedIn records a successful login, and socketUrl keeps a
 * text of the last stage for diagnostics. A repeating timer, started by connect and cancelled by
 * release, retries when the user is logged in but no connection or attempt is in progress. It also
 * reports a failed state as an analytics event at most once every five minutes. Public methods and
 * most helpers synchronize on this object, because callbacks and the timer run on other threads.
 */
package com.ixvivel.android.modules.main.message

import app.analytics.AppLogger
import app.log.Logger
import app.chat.protocol.ResponseCallback
import app.live.message.MessageManager as McSocketController
import app.live.message.Listener
import app.ws.stats.McWsStatistic
import app.session.UserSession
import app.settings.RemoteConfig as ConfigManager
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.SocketProtocol
import com.ixvivel.android.protocols.entity.SocketAddrEntity
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

object MessageCenterSocketManager {
    private const val TAG = "b"

    /**
     * These are the stages of one connect attempt, in order, and 0 means idle as set by
     * resetState. isSocketBusyInternal treats 1, 2, 4, 5 and 7 as in progress,
     * isSocketFailedInternal treats 3, 6 and 9 as failed, and 8 belongs to neither.
     */
    private const val GET_SOCKET_ADDRESS = 1
    private const val GET_SOCKET_ADDRESS_SUCCESS = 2
    private const val GET_SOCKET_ADDRESS_FAIL = 3
    private const val SOCKET_CONNECTING = 4
    private const val SOCKET_CONNECTED = 5
    private const val SOCKET_DISCONNECTED = 6
    private const val LOGINING_MC = 7
    private const val LOGIN_MC_SUCCESS = 8
    private const val LOGIN_MC_FAIL = 9

    @Volatile
    private var socketState = 0
    private var heartbeatTimer: Timer? = null
    @Volatile
    private var loggedIn: Boolean = false

    private var socketUrl = ""
    /**
     * Counts reconnectSocket calls that passed the ten-second throttle; it is reset to 0 on
     * connect success and by resetState, and is only logged.
     */
    private var reconnectCount = 0

    /**
     * lastReconnectTime throttles reconnectSocket, while lastActivityTime throttles the timer's
     * analytics event.
     */
    private var lastReconnectTime: Long = 0
    private var lastActivityTime: Long = 0
    private val socketProtocol = SocketProtocol()
    /**
     * Set by release so that a timer tick already running does not start a new connect after
     * release.
     */
    private var timerStopped = true

    @Synchronized
    fun connect() {
        ensureTimerStarted()
        // Only a logged-in user with no logged-in socket and no attempt in progress starts one.
        // The reconnect flag is true only from idle state 0, so a failed state retries with false.
        if (UserSession.isLoggedIn() && !isMcSocketConnectedInternal() && !isSocketBusyInternal()) {
            reconnectInternal(socketState == 0)
        }
        Logger.debug(TAG, "hasLoginSuccess=$loggedIn", null)
    }

    @Synchronized
    fun reconnectSocket() {
        if (!UserSession.isLoggedIn()) {
            return
        }
        // Calls within 10 seconds of the last accepted one are ignored. For example, a failed
        // login at t=3s after a reconnect at t=0 does nothing here, and the timer tick retries
        // later.
        if (System.currentTimeMillis() - lastReconnectTime > 10000) {
            lastReconnectTime = System.currentTimeMillis()
            Logger.debug("com.ixvivel.android.modules.main.K.b", "dq-mc reconnectSocket", null)
            reconnectCount++
            reconnectInternal(true)
        }
    }

    @Synchronized
    fun release() {
        Logger.debug(TAG, "MsgCenterSocketManager release", null)
        // State is reset before the timer is cancelled and the socket closed, so a later connect
        // starts again from idle with a new timer.
        resetState()
        timerStopped = true
        if (heartbeatTimer != null) {
            heartbeatTimer!!.cancel()
            heartbeatTimer = null
        }
        stopSocket()
    }

    @Synchronized
    private fun resetState() {
        socketUrl = ""
        reconnectCount = 0
        loggedIn = false
        socketState = 0
    }

    @Synchronized
    private fun ensureTimerStarted() {
        if (heartbeatTimer == null) {
            // The config value serves as both the first delay and the period in milliseconds, and
            // it is read only when the timer is created.
            val reconnectIntervalMills = ConfigManager.getInstance().reconnTime
            timerStopped = false
            heartbeatTimer = Timer("Timer-CheckMCSocketConnection")
            heartbeatTimer!!.schedule(
                CheckConnectionTask(),
                reconnectIntervalMills,
                reconnectIntervalMills
            )
        }
    }

    @Synchronized
    private fun stopSocket() {
        loggedIn = false
        Logger.debug(TAG, "stopSocket", null)
        McSocketController.getInstance().disconnect()
    }

    private fun isMcSocketConnectedInternal(): Boolean {
        return loggedIn && McSocketController.getInstance().isConnected
    }

    private fun isSocketFailedInternal(): Boolean {
        return socketState == GET_SOCKET_ADDRESS_FAIL || socketState == SOCKET_DISCONNECTED || socketState == LOGIN_MC_FAIL
    }

    private fun isSocketBusyInternal(): Boolean {
        return socketState == GET_SOCKET_ADDRESS || socketState == GET_SOCKET_ADDRESS_SUCCESS || socketState == SOCKET_CONNECTING || socketState == SOCKET_CONNECTED || socketState == LOGINING_MC
    }

    @Synchronized
    private fun loginMsgCenter(reconnect: Boolean) {
        // Prevents a second login request while one is pending.
        if (socketState == LOGINING_MC) {
            return
        }
        socketState = LOGINING_MC
        McWsStatistic.onLoginStart(UserSession.getUserId())
        McSocketController.getInstance().sendRequest(UserSession.getLoginName(), reconnect, McLoginCallback())
    }

    @Synchronized
    private fun startConnect(reconnect: Boolean) {
        if (isSocketBusyInternal()) {
            return
        }
        // A call without reconnect keeps an already logged-in socket, while a reconnect call
        // fetches a new address even then.
        if (isMcSocketConnectedInternal() && !reconnect) {
            return
        }
        // Set before the fetch so that the address callback can check that this attempt is still
        // current.
        socketState = GET_SOCKET_ADDRESS
        socketProtocol.fetchMessageCenterAddr(reconnect, SocketAddrCallback(reconnect))
    }

    @Synchronized
    private fun reconnectInternal(reconnect: Boolean) {
        // Recreates the timer if release cancelled it; when the timer is running this does
        // nothing.
        startConnect(reconnect)
        ensureTimerStarted()
    }

    @Synchronized
    private fun startSocket(entity: SocketAddrEntity?, reconnect: Boolean) {
        // With a logged-in socket, a start without reconnect is abandoned and marked as
        // disconnected.
        if (loggedIn && !reconnect) {
            socketState = SOCKET_DISCONNECTED
            Logger.debug(TAG, "startSocket return,hasLoginSuccess=$loggedIn", null)
            return
        }
        var connecting = true
        if (socketState == SOCKET_CONNECTING) {
            val sb = StringBuilder()
            sb.append("startSocket return,isSocketConnecting=")
            if (socketState != SOCKET_CONNECTING) {
                connecting = false
            }
            sb.append(connecting)
            Logger.debug(TAG, sb.toString(), null)
            return
        }
        if (entity == null) {
            val sb2 = StringBuilder()
            sb2.append("startSocket return, isSocketConnecting=")
            if (socketState != SOCKET_CONNECTING) {
                connecting = false
            }
            sb2.append(connecting)
            sb2.append(",socketAddrEntity=")
            sb2.append(entity as Any?)
            Logger.debug(TAG, sb2.toString(), null)
            return
        }
        // Any previous socket is closed first, which also clears loggedIn before the new socket
        // opens.
        stopSocket()
        socketState = SOCKET_CONNECTING
        // For example, address A and user id 42 give A?roomId=42.
        val mc_socket_url = entity.getWebSocketAddr() + "?roomId=" + UserSession.getUserId()
        Logger.debug(TAG, "2. start connect socket, socketAddr=$mc_socket_url", null)
        McSocketController.getInstance()
            .connect(mc_socket_url, entity.reconnect, SocketConnectCallback())
    }

    private class SocketAddrCallback(private val reconnect: Boolean) : SocketProtocol.SocketListener {

        override fun onSuccess(socketAddrEntity: SocketAddrEntity) {
            synchronized(MessageCenterSocketManager) {
                // A result that arrives after release, after another step has changed the state,
                // or after logout is ignored.
                if (socketState != GET_SOCKET_ADDRESS || !UserSession.isLoggedIn()) {
                    return
                }
                socketState = GET_SOCKET_ADDRESS_SUCCESS
                socketUrl = "message center getSocketAddr success"
                Logger.debug("com.ixvivel.android.modules.main.K.b", "1. getSocketAddr success", null)
                startSocket(socketAddrEntity, this.reconnect)
            }
        }

        override fun onFailure(failEntity: FailEntity) {
            // The failed state is not busy, so the next timer tick can start a new attempt.
            socketState = GET_SOCKET_ADDRESS_FAIL
            socketUrl = "message center getSocketAddr failed"
            Logger.debug("com.ixvivel.android.modules.main.K.b", "getSocketAddr failed", null)
        }
    }

    private class McLoginCallback : ResponseCallback() {

        override fun onResponse(response: JSONObject) {
            val optInt = response.optInt("rst")
            McWsStatistic.onLoginEnd(
                UserSession.getUserId(),
                optInt,
                response.optString("desc")
            )
            var active = false
            // rst 0 means success. Any other value marks the login as failed, deactivates the
            // controller and requests a throttled reconnect.
            loggedIn = optInt == 0
            socketState = if (optInt == 0) LOGIN_MC_SUCCESS else LOGIN_MC_FAIL
            socketUrl = "msgCenter login failed, rst=$optInt"
            Logger.debug(
                "com.ixvivel.android.modules.main.K.b",
                "4. login msgCenter finish, loginResult=$optInt,response=$response",
                null
            )
            val socketController = McSocketController.getInstance()
            if (loggedIn) {
                active = true
            }
            socketController.setActive(active)
            if (optInt != 0) {
                reconnectSocket()
            }
        }
    }

    private class CheckConnectionTask : TimerTask() {
        override fun run() {
            val isMcSocketConnected = isMcSocketConnectedInternal()
            Logger.verbose("com.ixvivel.android.modules.main.K.b", StringBuilder("check mcSocketConnect timer, isUserLogin=").append(UserSession.isLoggedIn()).append(", isMcSocketConnected=").append(isMcSocketConnected).append(", isTimerStop=").append(
                timerStopped
            ).toString())
            // The timer only starts an attempt when none is in progress. timerStopped is checked
            // again under the lock because release may run between the two checks.
            if (UserSession.isLoggedIn() && !isMcSocketConnected && !isSocketBusyInternal() && !timerStopped) {
                Logger.debug("com.ixvivel.android.modules.main.K.b", "reconnect socket by timer.", null)
                synchronized(MessageCenterSocketManager) {
                    if (!timerStopped) {
                        startConnect(true)
                    }
                }
            } else if (!(!UserSession.isLoggedIn() || loggedIn || !isSocketFailedInternal() || System.currentTimeMillis() - lastActivityTime <= 300000)) {
                lastActivityTime = System.currentTimeMillis()
                AppLogger.logEvent4(
                    AppInitHelper.getContext(),
                    "SocketManager",
                    "MessageCenter",
                    null,
                    null,
                    socketState.toString(),
                    socketUrl
                )
            }
        }
    }

    private class SocketConnectCallback() : Listener {

        override fun onConnected(reconnect: Boolean) {
            // Opening the socket at once triggers the login request, and the controller's
            // reconnect flag is passed on to it.
            socketState = SOCKET_CONNECTED
            loginMsgCenter(reconnect)
            socketUrl = "messageCenter connect socket success"
            Logger.debug(
                "com.ixvivel.android.modules.main.K.b",
                StringBuilder("3.").append(socketUrl).toString(),
                null
            )
            reconnectCount = 0
        }

        override fun onDisconnected(reconnect: Boolean, code: Int, reason: String, remote: Boolean) {
            // A disconnect or error clears loggedIn and leaves a failed state, which lets the
            // timer start a new attempt on its next tick.
            socketState = SOCKET_DISCONNECTED
            val prefix = "message center onDisConnected code:"
            loggedIn = false
            socketUrl =
                prefix + code + "|reason:" + reason + "|remote:" + remote + ",countReconnect=" + reconnectCount
            val sb = StringBuilder()
            sb.append(socketUrl)
            Logger.debug("com.ixvivel.android.modules.main.K.b", sb.toString(), null)
        }

        override fun onError(exc: Exception?) {
            socketState = SOCKET_DISCONNECTED
            loggedIn = false
            socketUrl = if (exc != null) {
                StringBuilder("message center onError, exception=")
                    .append(exc.message)
                    .toString()
            } else {
                "message center onError, exception=null"
            }
            val sb = StringBuilder()
            sb.append(socketUrl)
            sb.append(",countReconnect=")
            sb.append(reconnectCount)
            Logger.debug("com.ixvivel.android.modules.main.K.b", sb.toString(), null)
        }
    }
}
