/*
 * Runs a segmented recorder that writes ".nn" files into the helper's output directory and tracks
 * finished segments in a queue shared with VideoFileHelper. The constructor wipes the directory,
 * resets the session, builds the RecorderHandle for live or non-live mode, and attaches a
 * RecordStopCallback that fills the queue. startRecording resets the session and starts writing.
 * stopRecording releases the recorder and clears the helper session; afterwards, both methods do
 * nothing because recorder is null.
 */
package com.ixvivel.android.modules.live_record.media;

import android.content.Context;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.livestream.recorder.RecordHandler;
import com.ixvivel.android.livestream.recorder.RecorderHandle;
import com.ixvivel.android.modules.live_record.LiveRecordState;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RecordManager implements RecordListener {

    static final String TAG = AppUtils.appendSimpleName(RecordManager.class, new StringBuilder(), " dq-");

    private String outputDir;
    private RecorderHandle recorder;
    /**
     * Replaced in the constructor by VideoFileHelper's shared queue, so segments added by
     * RecordStopCallback land in that queue.
     */
    Queue<String> recordedFiles = new ConcurrentLinkedQueue<>();
    private boolean liveMode = true;
    private long lastResetTime = 0L;
    private Context context;

    public RecordManager(boolean mode, Context context) {
        liveMode = mode;
        this.context = context;
        recordedFiles = VideoFileHelper.getInstance().recordedFiles;
        lastResetTime = 0;
        // The trailing separator is part of the path handed to recorder.start. The forced delete
        // removes files left from earlier sessions.
        outputDir = VideoFileHelper.getInstance().getOutputDir() + File.separator;
        FileUtils.forceDelete(outputDir);
        resetSession();
        if (liveMode) {
            recorder = RecorderHandle.create(true);
        } else {
            com.ixvivel.android.livestream.recorder.RecordConfig recordConfig = new com.ixvivel.android.livestream.recorder.RecordConfig(true, false);
            recorder = new RecorderHandle(recordConfig);
        }
        recorder.setMode(2);
        recorder.setExtension(".nn");
        recorder.setHandler(new RecordHandler(new RecordStopCallback(this)));
    }

    public void resetSession() {
        // Resets within 1000 ms of the previous one are ignored. For example, the constructor
        // resets at t, and a startRecording at t+500 skips clearing the queue. lastResetTime
        // starts at 0, so the first call always goes through.
        if (System.currentTimeMillis() - lastResetTime <= 1000) {
            return;
        }
        if (recordedFiles != null) {
            recordedFiles.clear();
        }
        // Only non-live mode records the start time in preferences.
        if (!liveMode && context != null) {
            CommonUtils.putPreference(context, "SP_START_LIVE_TIME", System.currentTimeMillis());
        }
        lastResetTime = System.currentTimeMillis();
    }

    public RecorderHandle getRecorder() {
        return recorder;
    }

    public void startRecording() {
        if (recorder != null) {
            resetSession();
            boolean isRecording = recorder.start(outputDir);
            LiveRecordState.getInstance().setPaused(isRecording);
            CommonUtils.putPreference(context, "SP_START_RECORD_PUSH_TIME", System.currentTimeMillis());
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.release();
            // Nulled so that later start and stop calls become no-ops until a new manager is
            // built.
            this.recorder = null;
            VideoFileHelper.getInstance().clearSession();
            LiveRecordState.getInstance().setPaused(false);
        }
    }

}
