package com.ixvivel.android.common.helper.task;

/**
 * A Task whose work is written in run.
 */
public abstract class BaseTask extends Task {

    public BaseTask(String tag) {
        super(tag);
    }

    public abstract void run();

    @Override
    public void execute() {
        run();
    }
}
