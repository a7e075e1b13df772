/*
 * A process-wide singleton that starts the private chat and message center sockets once, then
 * drives them from EventBus events. start registers this object with the default EventBus and
 * connects the private chat socket, then the message center socket. stop clears the flag, drops
 * pending handler messages and unregisters. onEventBusMainThread runs on the main thread and
 * passes each EventWrapper through two when blocks: the first handles the private chat side and
 * the second the message center side, so one event code can act on both.
 */
package com.ixvivel.android.modules.main

import android.util.Log
import app.log.Logger
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.modules.main.message.MessageCenterSocketManager
import com.ixvivel.android.modules.main.privatechat.MessageManager
import com.ixvivel.android.modules.main.privatechat.PrivateChatSocketManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

object MainEventDispatcher {

    /**
     * The volatile flag together with the synchronized start and stop makes start idempotent: a
     * second call before stop returns at once.
     */
    @Volatile
    private var started = false
    private val handler = WeakHandler()

    private fun startMsgCenterSocket(){
        Logger.debug(TAG, "onStartCommand->startMsgCenterSocketLogic", null)
        //连接消息中心Socket
        MessageCenterSocketManager.connect()
    }

    private fun startPrivateChatSocket(){
        Logger.debug(TAG, "onStartCommand->startPrivateChatLogic->checkPrivateChatSocketConnection", null)
        //启动私信socket连接
        PrivateChatSocketManager.checkAndConnect()
    }


    @JvmStatic
    @Synchronized
    fun start() {
        if (started) {
            return
        }
        started = true
        // The isRegistered check keeps EventBus from throwing on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(MainEventDispatcher)) {
            EventBus.getDefault().register(MainEventDispatcher)
        }
        Logger.println(Log.DEBUG, "com.ixvivel.android.modules.main.x", "onCreate", null)
        //启动私信socket连接
        Logger.debug("com.ixvivel.android.modules.main.x", "onStartCommand->startPrivateChatLogic->checkPrivateChatSocketConnection", null)
        PrivateChatSocketManager.checkAndConnect()
        //连接消息中心Socket
        Logger.debug("com.ixvivel.android.modules.main.x", "onStartCommand->startMsgCenterSocketLogic", null)
        MessageCenterSocketManager.connect()
    }

    @Synchronized
    fun stop() {
        started = false
        Logger.debug(TAG, "onDestroy", null)
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(MainEventDispatcher)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMainThread(eventWrapper: EventWrapper<*>?) {
        // A null wrapper gives a null eventCode and matches no branch. Code 45097 also appears in
        // the second block, so it starts both sockets, the private chat one first.
        when(eventWrapper?.eventCode){
            45097 -> {
                Logger.debug("com.ixvivel.android.modules.main.x", "MSG_PRO_USER_THIRD_LOGIN_SUCCESS handlePrivateChatLogic startPrivateChatSocket", null)
                startPrivateChatSocket()
            }
            53259->{
                Logger.debug("com.ixvivel.android.modules.main.x", "MSG_SOCKET_RECONNECT_PRIVATE_CHAT handlePrivateChatLogic startPrivateChatSocket", null)
                //启动私信socket连接
                PrivateChatSocketManager.reconnectSocket()
            }
            28674->{
                PrivateChatSocketManager.release()
            }
            49158->{
                Logger.debug("com.ixvivel.android.modules.main.x", "handlePrivateChatLogic MSG_SOCKET_PRIVATE_CHAT_NOTIFY_MESSAGE", null)
                // Events with this code must carry a non-null JSONObject as data, since the
                // unchecked cast throws otherwise.
                MessageManager.onReceiveMessage(eventWrapper?.data as JSONObject)
            }
        }

        when(eventWrapper?.eventCode){
            45097 -> {
                Logger.debug("com.ixvivel.android.modules.main.x", "handleMessageCenterLogic 登录成功后，重新连接socket reconnectSocket", null)
                //登录成功后，重新连接socket
                startMsgCenterSocket()
            }
            // Code 28674 releases both sockets: the private chat one in the first block and the
            // message center one here.
            28674->{
                MessageCenterSocketManager.release()
            }
        }
    }
    private const val TAG = "x"
}
