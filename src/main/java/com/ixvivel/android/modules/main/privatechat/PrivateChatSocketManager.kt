/*
 * Keeps one private-chat socket per logged-in user alive through a state machine stored in
 * stateFlag. connect fetches a socket address, then startSocket opens the socket, and its
 * onConnected callback calls loginPrivateChat; each step's callbacks move stateFlag and update
 * statusMessage. startCheckTimer runs ConnectionCheckTask on a fixed period; the task retries
 * whenever the user is logged in and the socket is neither connected nor mid-connect. The task
 * runs on the timer's thread and the callbacks call back into this object, so most methods are
 * synchronized and the two flags they read are volatile. release stops the timer, clears all state
 * and disconnects.
 */
package com.ixvivel.android.modules.main.privatechat

import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.protocols.SocketProtocol
import com.ixvivel.android.protocols.entity.ChatSocketAddrEntity
import app.log.Logger
import app.util.CommonUtils as PreferenceUtils
import app.analytics.AppLogger
import app.chat.protocol.ResponseCallback
import obnotro.ObnoTroClient
import obnotro.ObnoTroManager as ObnoTroController
import app.ws.stats.PriWsStatistic
import app.session.UserSession
import app.settings.RemoteConfig as ConfigManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

object PrivateChatSocketManager {
    /**
     * Text of the most recent step, logged and sent with stateFlag in the periodic failure report.
     */
    private var statusMessage = ""
    /**
     * Raised by reconnectSocket and set back to zero on socket connect or reset; it is only
     * written into log text.
     */
    private var reconnectCount = 0
    /**
     * Time of the last accepted reconnectSocket call, used to drop calls that come within 10
     * seconds of it.
     */
    private var lastReconnectTime = 0L
    /**
     * Time of the last failure report, used to send at most one report every 5 minutes.
     */
    private var lastReportTime = 0L
    private val socketProtocol = SocketProtocol()

    /**
     * 表示私聊socket 是否处于连接中
     */
    private fun isPrivateChatSocketConnected(): Boolean {
        // A socket whose transport is up but whose login has not succeeded still counts as not
        // connected, so the timer task will retry it.
        return hasLoginSuccess && ObnoTroController.getInstance().isConnected
    }

    /**
     * 是否socket 进入错误状态
     */
    private fun isInFailedStateFlag(): Boolean {
        // States 3, 6 and 9 are the failed ends of the address, socket and login steps;
        // ConnectionCheckTask only reports them while login has not succeeded.
        return stateFlag == 3
                || stateFlag == 6 || stateFlag == 9

    }

    /**
     * 用户处于正在连接中
     */
    private fun isConnectingFlag(): Boolean {
        val state = stateFlag
        // State 5 counts as in progress because login has not yet finished, while 0 and the
        // finished states 3, 6, 8 and 9 allow a new attempt.
        return state == 1
                || state == 2 || state == 4 || state == 5 || state == 7

    }

    /**
     * Volatile because the socket callbacks and the timer thread read it without holding this
     * object's lock.
     */
    @Volatile
    private var hasLoginSuccess = false

    /**
     * 状态: 0 初始, 1 获取地址中, 2 获取地址成功, 3 获取地址失败, 4 socket 连接中,
     * 5 socket 已连接, 6 socket 断开, 7 登录中, 8 登录成功, 9 登录失败
     */
    @Volatile
    private var stateFlag = 0

    @Synchronized
    private fun resetState() {
        statusMessage = ""
        reconnectCount = 0
        hasLoginSuccess = false
        stateFlag = 0
    }

    @Synchronized
    private fun loginPrivateChat() {
        // State 7 means a login request is already outstanding, so a second connect callback does
        // not send another one.
        if (stateFlag == 7) {
            return
        }
        PriWsStatistic.onLoginStart(UserSession.getUserId())
        stateFlag = 7
        ObnoTroController.getInstance().sendWithType(UserSession.getLoginName(), UserSession.getUserId(), object : ResponseCallback() {
            override fun onResponse(response: JSONObject) {
                val loginResult = response.optInt("rst")
                PriWsStatistic.onLoginEnd(UserSession.getUserId(), loginResult, response.optString("desc"))
                // Only result 0 is success; any other value sets state 9.
                hasLoginSuccess = loginResult == 0
                stateFlag = if (hasLoginSuccess)
                    8
                else 9
                statusMessage = "private chat login ${if (loginResult == 0) "success" else "failed"}, rst=$loginResult"
                Logger.debug("com.ixvivel.android.modules.main.L.c", "4. private chat login msgCenter finish, loginResult=$loginResult,response=$response", null)
                if (loginResult != 0) {
                    // 1700: 账号被强制退出
                    if (loginResult == 1700) {
                        handleForceExitMessage(response)
                    } else {
                        // Every login failure except 1700 starts a forced new address fetch and
                        // socket connect.
                        connect(true)
                    }
                } else {

                    // The transport is marked connected only once login has succeeded.
                    ObnoTroController.getInstance().markConnected()

                    MsgCenterManager.startPingPongPrivateChat()
                }
            }
        })
    }

    private fun handleForceExitMessage(json: JSONObject) {
        // When err_msg is missing or empty, the string resource is used as the text to show
        // instead.
        val errMsg = json.optString("err_msg")
        val infoToShow = if (errMsg.isNullOrEmpty()) AppHelper.getContext().getString(R.string.account_user_already_canceled) else errMsg
        // The flag and message are saved before logout and restart so they are still there after
        // the app restarts.
        PreferenceUtils.putPreference(AppHelper.getContext(), "RECEIVE_FORCE_EXIT_MESSAGE", true)
        PreferenceUtils.putPreference(AppHelper.getContext(), "FORCE_EXIT_MESSAGE_CONTENT", infoToShow)
        UserSession.logout()
        UserSession.clearLoginParams()
        EventBus.getDefault().post(EventWrapper<Any>(28674))
        app.util.CommonUtils.restartApp(AppHelper.getContext())
    }

    private var timer: Timer? = null

    @Synchronized
    private fun startCheckTimer() {
        // Only one timer is made; later calls do nothing until release sets the field back to
        // null.
        if (timer == null) {
            val config = ConfigManager.getInstance()
            val reconInterval = config.getReconnTime()
            timerStopped = false
            timer = Timer("Timer-CheckPrivateChatSocketConnection")
            // The first check runs after one reconInterval and later checks run once per
            // reconInterval after that.
            timer?.schedule(ConnectionCheckTask(), reconInterval, reconInterval)
        }
    }

    @Synchronized
    private fun stopSocket() {
        // Clearing the login flag first makes isPrivateChatSocketConnected return false for the
        // rest of the disconnect.
        hasLoginSuccess = false
        Logger.debug("c", "private chat stopSocket", null)
        ObnoTroController.getInstance().disconnect()
    }

    private var timerStopped = true

    @Synchronized
    fun release() {
        Logger.debug("c", "PrivateChatSocketManager release", null)
        resetState()
        // Setting timerStopped keeps ConnectionCheckTask from reconnecting while the timer is
        // being cancelled.
        timerStopped = true
        timer?.cancel()
        timer = null
        stopSocket()
    }

    @Synchronized
    fun reconnectSocket() {
        if (!UserSession.isLoggedIn()) return
        // For example, a call at 0 s reconnects, a call at 8 s is ignored, and a call at 11 s
        // reconnects.
        if (System.currentTimeMillis() - lastReconnectTime > 10 * 1000) {
            lastReconnectTime = System.currentTimeMillis()
            Logger.debug("com.ixvivel.android.modules.main.L.c", "reconnectSocket", null)
            ++reconnectCount
            reconnect(true)
        }
    }

    @Synchronized
    fun checkAndConnect() {
        startCheckTimer()
        if (UserSession.isLoggedIn() && !isPrivateChatSocketConnected() && !isConnectingFlag()) {
            // A forced reconnect is used only from the initial state 0; from a failed state force
            // is false.
            reconnect(stateFlag == 0)
        }
        Logger.debug("c", "hasLoginSuccess=$hasLoginSuccess", null)
    }

    @Synchronized
    private fun reconnect(force: Boolean) {
        connect(force)
        startCheckTimer()
    }

    @Synchronized
    private fun connect(force: Boolean) {
        // While an attempt is running, a new one is dropped rather than queued.
        if (isConnectingFlag()) return
        // With force set, a new address is fetched and the socket is replaced even when it is
        // already connected and logged in.
        if (!isPrivateChatSocketConnected() || force) {
            stateFlag = 1
            socketProtocol.fetchPrivateChatAddr(object : SocketProtocol.ChatSocketListener {
                override fun onSuccess(socketAddrEntity: ChatSocketAddrEntity) {
                    stateFlag = 2
                    statusMessage = "private chat getSocketAddr success"
                    Logger.debug("com.ixvivel.android.modules.main.L.c", "1. private chat getSocketAddr success", null)
                    // force is passed on so that startSocket decides whether to replace a socket
                    // that is already logged in.
                    startSocket(socketAddrEntity, force)
                }

                override fun onFailure(failEntity: FailEntity) {
                    stateFlag = 3
                    statusMessage = "private chat getSocketAddr failed"
                    Logger.debug("com.ixvivel.android.modules.main.L.c", "private chat getSocketAddr failed", null)
                }
            })
        }
    }


    @Synchronized
    private fun startSocket(socketAddrEntity: ChatSocketAddrEntity?, force: Boolean) {
        // When login already succeeded and the call is not forced, the open socket is kept and
        // only the state is set to 6.
        if (hasLoginSuccess && !force) {
            stateFlag = 6
            Logger.debug("c", "startSocket return,hasLoginSuccess=$hasLoginSuccess", null)
            return
        }
        // A socket that is already opening is left to finish.
        if (stateFlag == 4) {
            val isSocketConnecting = stateFlag == 4
            Logger.debug("c", "startSocket return,isSocketConnecting=$isSocketConnecting", null)
            return
        }
        if (null == socketAddrEntity) {
            val isSocketConnecting = stateFlag == 4
            Logger.debug("c", "startSocket return, isSocketConnecting=$isSocketConnecting,socketAddrEntity=$socketAddrEntity", null)
            return
        }
        // Any earlier socket is closed and the login flag cleared before the new connection opens.
        stopSocket()
        stateFlag = 4
        // The user id is appended to the fetched address as the roomId query parameter.
        val socketAddr = "${socketAddrEntity.webSocketAddr}?roomId=${UserSession.getUserId()}"
        Logger.debug("c", "2. start connect socket, socketAddr=$socketAddr", null)
        ObnoTroController.getInstance().connect(socketAddr, object : ObnoTroClient.ObnoTroCallback {
            override fun onConnected() {
                stateFlag = 5
                // Login is sent as soon as the transport connects, and the retry count starts
                // over.
                loginPrivateChat()
                statusMessage = "private chat connect socket success"
                Logger.debug("com.ixvivel.android.modules.main.L.c", "3. private chat connect socket success", null)
                reconnectCount = 0
            }

            override fun onDisconnected(code: Int, reason: String, remote: Boolean) {
                // Clearing the login flag here lets the next timer run see the socket as down and
                // reconnect it.
                stateFlag = 6
                hasLoginSuccess = false
                statusMessage = "private chat onDisconnected, code:$code|reason:$reason|remote:$remote,countReconnect=$reconnectCount"
                Logger.debug("com.ixvivel.android.modules.main.L.c", statusMessage, null)
            }

            override fun onError(e: Exception?) {
                stateFlag = 6
                hasLoginSuccess = false
                statusMessage = e?.let { "private chat onError, exception=${e.message}" }
                        ?: "private chat onError, exception=null"
                Logger.debug("com.ixvivel.android.modules.main.L.c", "$statusMessage,countReconnect=$reconnectCount", null)
            }
        })
    }

    /**
     * Runs on the timer thread, so every state change it makes goes through the synchronized
     * connect.
     */
    class ConnectionCheckTask : TimerTask() {
        override fun run() {
            val privateChatConnect = isPrivateChatSocketConnected()
            Logger.verbose("com.ixvivel.android.modules.main.L.c", "check private chat socketConnect timer, private caht isPrivateChatSocketConnect=$privateChatConnect,isTimerStop=$timerStopped")
            if (UserSession.isLoggedIn() && !privateChatConnect && !isConnectingFlag() && !timerStopped) {
                Logger.debug("com.ixvivel.android.modules.main.L.c", "private chat reconnect socket by timer.", null)
                // force is true only when login had succeeded but the transport dropped; otherwise
                // the address fetch and reconnect run unforced.
                connect(hasLoginSuccess)
            } else if (UserSession.isLoggedIn() && !hasLoginSuccess && isInFailedStateFlag()) {
                // For example, a report at 0 min blocks further reports until more than 5 min have
                // passed, even if the task runs many times before then.
                if (System.currentTimeMillis() - lastReportTime > 5 * 60 * 1000) {
                    lastReportTime = System.currentTimeMillis()
                    AppLogger.logEvent4(AppHelper.getContext(), "SocketManager", "PrivateChat", null, null, stateFlag.toString(), statusMessage)
                }
            }
        }
    }
}
