package com.ixvivel.android.common.helper.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Runs Tasks one at a time, in the order given, on the main thread. The next task starts when the
 * running one calls finish.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Task> pending = new ArrayDeque<>();
    private Task current;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Task task) {
        if (task == null) return;
        pending.add(task);
        handler.post(this::runNext);
    }

    /** New remote settings: the resources compare their versions (AllResManager), then the next task starts. */
    public void refresh() {
        AllResManager.getInstance().refreshAll();
        handler.post(this::runNext);
    }

    /** Drops the tasks not yet started. */
    public synchronized void clearAll() {
        pending.clear();
    }

    /** Drops the waiting tasks and forgets the running one. */
    public synchronized void shutdown() {
        pending.clear();
        current = null;
        handler.removeCallbacksAndMessages(null);
    }

    synchronized void onFinished(Task task) {
        if (task != current) return;
        current = null;
        handler.post(this::runNext);
    }

    private void runNext() {
        Task next;
        synchronized (this) {
            if (current != null || pending.isEmpty()) return;
            next = current = pending.poll();
        }
        try {
            next.execute();
        } catch (RuntimeException e) {
            next.finish();
            throw e;
        }
    }
}
