/*
 * Keeps one PK WebSocket client per room. init or connect records the room, token and anchor,
 * fetches a socket URL at once and starts a repeating check that fetches it again whenever the
 * client is neither connected nor open. When a socket opens, it enters the room and hands every
 * JSON text it receives in onError to each registered Listener. leaveRoom sends a leave command,
 * closes and drops the client, clears the listeners and stops the timer.
 */
package app.socket.pk

import android.text.TextUtils
import android.util.Log
import app.analytics.AppLogger
import app.chat.protocol.ChatMessageBuilder
import app.chat.protocol.SocketChannel
import app.log.Logger
import app.session.UserSession
import app.settings.RemoteConfig
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.protocols.LiveRoomProtocol
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.CateSocketServerEntity
import com.ixvivel.android.websocket.common.SocketListener
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer

/**
 * PK直播间WebSocket管理器
 */
class PkSocketManager{
    /**
     * While this is 0, requestSocketUrl returns without a request, so no socket opens before init
     * or connect.
     */
    private var roomId: Int = 0
    private var anchorId: Int = 0
    private var socketClient: PkSocketClient? = null
    private var isConnected = false
    private var checkTimer: Timer? = null

    /**
     * ConnectionCheckTask also reads this tag for its own log lines.
     */
    internal val logTag = PkSocketManager::class.java.simpleName + "-dq-socket-wx-"
    private var roomToken: String = ""
    private val liveRoomProtocol = LiveRoomProtocol()

    /**
     * addListener keeps each listener here at most once, and leaveRoom empties the list.
     */
    private val listeners = ArrayList<Listener>()

    private fun cancelCheckTimer() {
        try {
            checkTimer?.cancel()
        } catch (e: Exception) {
        }
        // Nulling the field lets startCheckTimer build a new Timer, because a cancelled
        // java.util.Timer rejects further schedules.
        checkTimer = null
    }

    @Synchronized
    internal fun requestSocketUrl() {
        if (roomId == 0) return
        liveRoomProtocol.loadCateSocketServer(roomId, roomToken, object : LiveRoomProtocol.SocketServerCallback {
            override fun onSuccess(entity: CateSocketServerEntity?) {
                // A null entity or path becomes an empty URL, and then no socket opens. The check
                // task only retries when a client already exists.
                val url = entity?.getFinalPath(roomId, true) ?: ""
                if (!TextUtils.isEmpty(url)) {
                    openSocket(url)
                }
            }

            override fun onFail(entity: FailEntity?) {
                isConnected = false
                AppLogger.logEvent(AppHelper.getContext(), "wx-socket", roomId.toString(), anchorId.toString(), "getUrlFailed", entity?.message, null)
            }
        })
    }

    /**
     * The URL is requested at once, then any running timer is replaced so only one check task
     * runs. With a reconnTime of 5000, checks run at 5 s, 10 s and so on.
     */
    private fun startCheckTimer() {
        requestSocketUrl()
        cancelCheckTimer()
        val wsReconnTime = RemoteConfig.getInstance().reconnTime
        if (checkTimer == null) {
            checkTimer = Timer("Timer-CheckPkSocketConnection")
        }
        checkTimer?.schedule(ConnectionCheckTask(this@PkSocketManager, wsReconnTime), wsReconnTime, wsReconnTime)
    }

    @Synchronized
    fun init(anchorId: Int) {
        // init uses the user's own id as the room id and the dispatcher's cluster as the token.
        this.roomId = UserSession.getUserId()
        this.roomToken = DispatcherUrls.getCluster()
        this.anchorId = anchorId
        startCheckTimer()
    }

    @Synchronized
    fun connect(roomId: Int, roomToken: String?, anchorId: Int) {
        this.roomId = roomId
        // A room entered before its cluster is known (the game room) uses the dispatcher's, as init does.
        this.roomToken = roomToken ?: DispatcherUrls.getCluster()
        this.anchorId = anchorId
        startCheckTimer()
    }

    fun leaveRoom() {
        // The leave command goes out first because it is sent through socketClient, which is
        // nulled just after.
        sendLeaveRoom()
        socketClient?.close()
        socketClient?.setListener(null)
        socketClient = null
        listeners.clear()
        try {
            checkTimer?.cancel()
        } catch (e: Exception) {

        }
        checkTimer = null
    }

    /**
     * The message sent is {"cmd":"leaveRoom","msg_data":{guest params, "user_id":id}}. It calls
     * socketClient.send directly and skips the connection check in send(JSONObject).
     */
    fun sendLeaveRoom() {
        val userId = UserSession.getUserId()
        val msgData = HashMap<String, Any>()
        msgData["user_id"] = userId

        //msg_data
        var msgDataJson: JSONObject? = null
        try {
            msgDataJson = JSONObject()
            ChatMessageBuilder.putGuestParams(msgDataJson)

            if (!msgData.isEmpty()) {
                for (entry in msgData.entries) {
                    msgDataJson.put(entry.key, entry.value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // With msgDataJson null, JSONObject.put removes the key, so msg_data is left out of
            // the message.
            msgDataJson = null
        }

        var message: JSONObject? = null
        try {
            message = JSONObject()
            message.put("cmd", "leaveRoom")
            message.put("msg_data", msgDataJson)
        } catch (e: Exception) {
            e.printStackTrace()
            message = null
        }
        socketClient?.send(message, null)
    }


    @Synchronized
    private fun openSocket(url: String) {
        // The old client is closed before it is replaced, so one instance stays live.
        socketClient?.close()

        socketClient = PkSocketClient(url, object : SocketListener {
            // Text passed to onMessage is logged as an error and marks the socket disconnected.
            override fun onMessage(s: String?) {
                Logger.debug(logTag," onWsError $s", null)
                isConnected = false
                AppLogger.logEvent(AppHelper.getContext(), "wx-socket", roomId.toString(), anchorId.toString(), "onWsError", s.toString(), url)
            }

            override fun onClose() {
                isConnected = false
                Logger.debug(logTag,"onWsClose ", null)
                AppLogger.logEvent(AppHelper.getContext(), "wx-socket", roomId.toString(), anchorId.toString(), "onWsClose", null, null)
            }

            override fun onOpen() {
                Logger.debug(logTag,"onWsOpen=$url", null)
                isConnected = true
                enterRoom(anchorId)
            }

            // Incoming frames arrive here. Text that is not JSON is dropped after its stack trace
            // is printed.
            override fun onError(message: String) {
                isConnected = true
                var json: JSONObject? = null
                try {
                    json = JSONObject(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (json != null) {
                    Logger.debug(logTag,"dq-socket-wx json=$json", null)
                    for (listener in listeners) {
                        listener.onMessage(json)
                    }
                }
            }

        })

        socketClient?.sendHeartbeat()
    }

    fun enterRoom(anchorId: Int) {
        this.anchorId = anchorId
        // The anchor id is passed as the request's type argument.
        send(anchorId, CommandBuilder("enterRoom").callback)
    }

    @Synchronized
    fun send(type: Int, callback: SocketChannel.Callback2?) {
        val headPicId = UserSession.getAvatarDecorationId()
        // A retryCount above 0 marks the enter request as a reconnect. On a first open the count
        // is 0, so the flag is false.
        val reconnectNum = socketClient?.retryCount ?: 0
        send(ChatMessageBuilder.buildEnterRoomMsgRequest(type, UserSession.getUserId(), UserSession.getLoginName(), 0, headPicId,reconnectNum > 0), callback)
    }

    @Synchronized
    fun send(data: JSONObject?, callback: SocketChannel.Callback2?) {
        data ?: return

        // A client that exists but is down restarts the timer and answers at once with a -404
        // result. With no client at all, the data is dropped and the callback never runs.
        if (socketClient != null && !socketClient!!.isConnected && !socketClient!!.isOpen) {
            Logger.println(Log.DEBUG, logTag, "wx-socket not connected.", null)
            startCheckTimer()
            callback?.onResult(ChatMessageBuilder.buildResultResponse(-404))
            return
        }

        socketClient?.send(data, callback)
        Logger.info(logTag, "send socket=\n $data \n")
    }

    fun addListener(listener: Listener) {
        // Removing before adding moves a listener that is already present to the end instead of
        // adding it twice.
        listeners.remove(listener)
        listeners.add(listener)
    }

    fun getSocketClient(): PkSocketClient? {
        return socketClient
    }

    interface Listener {
        fun onCommand(cmd: String, roomId: Int, data: JSONObject?)
        fun onMessage(msg: JSONObject?)
    }


    inner class CommandBuilder(val cmdType: String) {
        /**
         * This is taken from the user id when the builder is created, not from the manager's
         * roomId.
         */
        var roomId: Int = UserSession.getUserId()
        @JvmField val manager: PkSocketManager = this@PkSocketManager
        val callback: SocketChannel.Callback2 = EnterRoomCallback(this)
    }

    // The manager's state as EnterRoomCallback reads it.
    companion object {
        /**
         * This returns the manager's own list, so later changes to it show through.
         */
        @JvmStatic fun getListeners(manager: PkSocketManager): List<Listener> = manager.listeners
        @JvmStatic fun getLogTag(manager: PkSocketManager): String = manager.logTag
        @JvmStatic fun getRoomId(manager: PkSocketManager): Int = manager.roomId
        @JvmStatic fun getAnchorId(manager: PkSocketManager): Int = manager.anchorId
    }
}
