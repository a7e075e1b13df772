/*
 * Runs on its own thread to empty the activity's edit directory, then sets the activity's
 * backgroundThread field to null.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.common.utils.FileUtils;

class CleanupThread extends Thread {
    final MomentRecordActivity activity;

    CleanupThread(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 清除编辑目录内容
        FileUtils.clearDirectory(activity.editDir);

        activity.backgroundThread = null;
    }
}
