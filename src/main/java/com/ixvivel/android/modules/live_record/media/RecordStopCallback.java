/*
 * Handles finished segments for RecordManager. A segment that ended with an exception has its file
 * deleted and is logged. A successful new path is appended to the shared queue, and the oldest
 * file is deleted once the queue grows past its limit. Prepared and started events are ignored.
 */
package com.ixvivel.android.modules.live_record.media;

import android.text.TextUtils;

import app.log.Logger;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.livestream.recorder.RecordHandler;

class RecordStopCallback implements RecordHandler.Callback {

    final RecordManager manager;

    RecordStopCallback(RecordManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordStopped(Exception ioException, String filePath) {
        if (ioException != null) {
            FileUtils.forceDelete(filePath);
            Logger.debug(RecordManager.TAG, "live onRecordStopped=" + ioException + ",filePath=" + filePath, null);
        } else {
            if (manager.recordedFiles != null && !TextUtils.isEmpty(filePath)) {
                // The contains check keeps a path reported twice from entering the queue twice.
                // With 17 entries, an 18th add makes size 18, so poll removes and deletes the
                // oldest, leaving 17.
                if (!manager.recordedFiles.contains(filePath)) {
                    try {
                        manager.recordedFiles.add(filePath);
                        if (manager.recordedFiles.size() > 17) {//保留最近的17个直播片段
                            FileUtils.forceDelete(manager.recordedFiles.poll());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRecordPrepared() {

    }

    @Override
    public void onRecordStarted(String filePath) {
    }

}
