/*
 * Runs on each timer tick and, when the manager's client exists but is neither connected nor open,
 * asks the manager for a fresh socket URL; the decision is then posted on the default EventBus.
 */
package app.socket.pk

import android.util.Log
import app.log.Logger
import com.pribevel.common.event.EventWrapper
import org.greenrobot.eventbus.EventBus
import java.util.TimerTask

class ConnectionCheckTask(
        private val manager: PkSocketManager,
        private val reconnTime: Long) : TimerTask() {

    override fun run() {
        val socketClient = manager.getSocketClient()
        // null while no socket client exists
        val isNeedConnect: Boolean? = socketClient?.let { !it.isConnected && !it.isOpen }
        if (isNeedConnect == true) {
            Logger.println(Log.DEBUG, manager.logTag, "isNeedConnect=$isNeedConnect,initSocketConnection，wsReconnTime=$reconnTime", null)
            manager.requestSocketUrl()
        }
        // Posted on every tick, carrying false when no reconnect is needed and null when no client
        // exists.
        EventBus.getDefault().post(EventWrapper(45380, isNeedConnect))
    }

}
