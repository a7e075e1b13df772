package com.ixvivel.android.common.helper.queue;

import com.ixvivel.android.common.helper.task.Task;

/**
 * A Task as the resource managers queue it.
 */
public abstract class QueueTask extends Task {

    public QueueTask(String tag) {
        super(tag);
    }
}
