/*
 * Runs queued tasks one at a time in a singleton, driven by MSG_NEXT_TASK messages on a
 * main-looper handler. Each message calls runNextTask, which starts the head of the queue only
 * when no task is current. It counts the start and passes an empty callback.
 */
package com.ixvivel.android.common.helper.task;

import android.os.Looper;

import com.ixvivel.android.common.helper.WeakHandler;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskQueue {

    private static class TaskQueueHolder {
        private static final TaskQueue instance = new TaskQueue();
    }

    public static TaskQueue getInstance() {
        return TaskQueueHolder.instance;
    }

    public static abstract class QueuedTask {

        /**
         * Incremented each time runNextTask starts this task.
         */
        public int startCount = 0;

        public abstract void execute(TaskCallback callback);
    }

    public interface TaskCallback {
    }

    public static final int MSG_NEXT_TASK = 1001;

    private QueuedTask currentTask = null;
    private ConcurrentLinkedQueue<QueuedTask> pendingTasks = new ConcurrentLinkedQueue<>();
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case MSG_NEXT_TASK:
                runNextTask();
                break;
        }
        return true;
    });

    private TaskQueue() {
    }

    /**
     * Synchronized so two calls cannot both see no current task and start two tasks. While
     * currentTask is set, calls return without polling the queue.
     */
    private synchronized void runNextTask() {
        if (currentTask != null) {
            return;
        }
        currentTask = pendingTasks.poll();
        if (currentTask != null) {
            currentTask.startCount++;
            currentTask.execute(new TaskCallback() {});
        }
    }

    /**
     * Drops pending next-task messages and queued tasks; a task already started stays current.
     */
    public void cancelAll() {
        handler.removeMessages(MSG_NEXT_TASK);
        pendingTasks.clear();
    }
}
