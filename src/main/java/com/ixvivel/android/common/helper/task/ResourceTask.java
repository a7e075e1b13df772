/*
 * Base for named resource tasks queued by AllResManager. Subclasses do their work in execute and
 * must call finish when done, so the manager can start the next queued task. Equality is by name.
 */
package com.ixvivel.android.common.helper.task;

import app.util.CommonUtils;

/**
 * 资源任务基类，由AllResManager按队列执行
 */
public abstract class ResourceTask {

    private String name = "";

    private boolean finished = false;

    public ResourceTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Without this call running stays set, and no later queued task starts until resetAll.
     */
    protected void finish() {
        finished = true;
        AllResManager.getInstance().onTaskCompleted();
    }

    public abstract void execute();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResourceTask) {
            String name = ((ResourceTask) obj).getName();
            // Two tasks with empty names are never equal here; comparison with a non-task object
            // falls back to identity.
            return CommonUtils.isNotEmpty(this.name) && CommonUtils.isNotEmpty(name) && this.name.equals(name);
        }
        return super.equals(obj);
    }
}
