/*
 * Runs queued tasks one at a time whenever the looper of the thread that called start has no
 * pending messages. enqueue adds tasks, and start registers the idle handler on the calling
 * thread.
 */
package com.ixvivel.android.common.utils;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <p> 在线程空闲的时候执行任务 </p>
 */
public class IdleTaskQueue {

    private Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {

        @Override
        public boolean queueIdle() {
            if(pendingTasks.size() > 0){
                Runnable task = pendingTasks.poll();
                task.run();
            }
            // Returning false unregisters the handler once the queue is empty, so tasks enqueued
            // after that need another start call.
            return !pendingTasks.isEmpty();
        }

    };

    public IdleTaskQueue enqueue(Runnable runnable) {
        pendingTasks.add(runnable);
        return this;
    }

    public void start() {
        Looper.myQueue().addIdleHandler(idleHandler);
    }
}
