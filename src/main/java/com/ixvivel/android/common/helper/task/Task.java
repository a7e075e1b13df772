package com.ixvivel.android.common.helper.task;

/**
 * A named piece of background work run by TaskManager one at a time. execute starts it; the task
 * calls finish when it is done (at once or from a callback), which lets the next task start.
 */
public abstract class Task {

    public final String tag;

    public Task(String tag) {
        this.tag = tag;
    }

    public abstract void execute();

    public void finish() {
        TaskManager.getInstance().onFinished(this);
    }
}
