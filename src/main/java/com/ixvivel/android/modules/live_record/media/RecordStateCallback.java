/*
 * Relays recorder handler events to a ScreenRecordController. Prepared mounts the renderer,
 * started calls the controller's listener onStart, and stopped passes the exception, null on a
 * clean stop, to onError. It reads the controller's listener and config fields directly, so it
 * relies on same-package access.
 */
package com.ixvivel.android.modules.live_record.media;

import app.log.Logger;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.livestream.recorder.RecordHandler;

class RecordStateCallback implements RecordHandler.Callback {

    final ScreenRecordController manager;

    RecordStateCallback(ScreenRecordController manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordPrepared() {
        manager.mountRenderer();
    }

    @Override
    public void onRecordStarted(String filePath) {
        if (manager.stateListener != null) {
            manager.stateListener.onStart();
        }
    }

    @Override
    public void onRecordStopped(Exception ioException, String filePath) {
        Logger.debug(ScreenRecordController.TAG, "dq2 screenRecorder3 onRecordStopped =" + ioException + "filePath=" + filePath, null);
        // The session output file is deleted only when the stop carried an exception; a clean stop
        // keeps it.
        if (ioException != null) {
            FileUtils.forceDelete(manager.config.outputPath);
        }
        if (manager.stateListener != null) {
            manager.stateListener.onError(ioException);
        }
    }

}
