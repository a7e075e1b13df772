/*
 * Runnable that deletes the file at the stored path when it runs; the activity passed to the
 * constructor is not kept.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.common.utils.FileUtils;

class TextTaskRunnable implements Runnable {
    final String text;

    TextTaskRunnable(MomentPublishActivity activity, String text) {
        this.text = text;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(this.text);
    }
}
