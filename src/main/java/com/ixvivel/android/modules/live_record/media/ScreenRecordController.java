package com.ixvivel.android.modules.live_record.media;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

import com.ixvivel.android.livestream.recorder.RecordHandler;
import com.ixvivel.android.livestream.recorder.RecorderHandle;

import java.io.File;

/**
 * Records the screen into one file of the session's folder: the capture permission's result gives
 * a media projection, a recorder opens the file, and once it is prepared a virtual display of the
 * session's size is mounted. The state listener hears start and stop.
 */
public class ScreenRecordController implements RecordController {
    static final String TAG = "ScreenRecordController";

    private final boolean audioEnabled;
    RecordStateListener stateListener;
    SessionConfig config;
    private RecorderHandle recorder;
    private MediaProjection projection;
    private VirtualDisplay display;
    private int rotation;

    public ScreenRecordController(boolean audioEnabled, RecordStateListener stateListener) {
        this.audioEnabled = audioEnabled;
        this.stateListener = stateListener;
    }

    public void setSessionConfig(SessionConfig config) {
        this.config = config;
    }

    public void setStateListener(RecordStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** data is the screen-capture permission's result; rotation the display rotation at start. */
    public void start(Intent data, int rotation) {
        if (config == null || recorder != null) {
            return;
        }
        this.rotation = rotation;
        if (config.projectionManager != null && data != null) {
            projection = config.projectionManager.getMediaProjection(Activity.RESULT_OK, data);
        }
        recorder = RecorderHandle.create(audioEnabled);
        recorder.setHandler(new RecordHandler(new RecordStateCallback(this)));
        config.outputPath = new File(config.directory, "screen_" + System.currentTimeMillis() + recorder.extension).getPath();
        if (!recorder.open(config.outputPath, rotation)) {
            recorder = null;
            releaseProjection();
        }
    }

    /** Mounts the virtual display the projection renders the screen into. */
    void mountRenderer() {
        if (projection == null || display != null || config == null) {
            return;
        }
        boolean swap = config.landscape != (rotation % 2 == 1);
        int width = swap ? config.height : config.width;
        int height = swap ? config.width : config.height;
        display = projection.createVirtualDisplay(TAG, width, height, config.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
    }

    public void stop() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        releaseProjection();
    }

    private void releaseProjection() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
