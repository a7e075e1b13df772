/*
 * Runs 26-second timeouts on one shared, lazily created Timer. There is one global timeout that
 * calls an ActionListener, and per-position timeouts that call an IntListener with their position.
 * Scheduling either kind first cancels the pending task it replaces. Callbacks run on the Timer's
 * own thread. cancelAll drops the Timer, so the next schedule creates a fresh one.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.control

import android.util.SparseArray
import com.ixvivel.android.modules.liveroom.multi_guest.listener.ActionListener
import com.ixvivel.android.modules.liveroom.multi_guest.listener.IntListener
import java.util.Timer
import java.util.TimerTask

class TimeoutScheduler {
    private var timer: Timer? = null
    private var task: TimerTask? = null
    /**
     * Pending item tasks, keyed by position. Entries are removed on cancel or through
     * removeItemTask, not when a task fires.
     */
    private val tasks = SparseArray<TimerTask>()

    fun scheduleTimeout(listener: ActionListener?) {
        cancelTimeout()
        task = TimeoutTask(listener)
        if (null == timer) {
            timer = Timer()
        }
        timer?.schedule(task, 26000L)
    }

    fun cancelTimeout() {
        task?.let {
            it.cancel()
            task = null
        }
    }

    fun cancelItemTimeout(position: Int) {
        val task: TimerTask? = tasks[position]
        if (null != task) {
            task.cancel()
            removeItemTask(position)
        }
    }

    fun scheduleItemTimeout(position: Int, listener: IntListener?) {
        cancelItemTimeout(position)
        val task = ItemTimeoutTask(listener, position)
        if (null == timer) {
            timer = Timer()
        }
        timer?.schedule(task, 26000L)
        tasks.put(position, task)
    }

    fun removeItemTask(position: Int) {
        tasks.remove(position)
    }

    /**
     * Cancelling the Timer discards every scheduled task. The task field and the tasks map still
     * hold their references until they are replaced or removed.
     */
    fun cancelAll() {
        if (null != timer) {
            timer?.cancel()
            timer = null
        }
    }

    class TimeoutTask(private val listener: ActionListener?) : TimerTask() {
        override fun run() {
            listener?.onAction()
        }
    }

    class ItemTimeoutTask(private val listener: IntListener?, private val position: Int) : TimerTask() {
        override fun run() {
            listener?.onInt(position)
        }
    }

}
