/*
 * Holds the state PushController drives. prepare settles the preview size and reports the
 * settings. start and stop toggle running, and setRecording opens a recorded part. The preview,
 * filter and swap calls store only what they are given. Nothing is captured or encoded
 * continuously: each switch into recording writes one frame to the sink and one JPEG to the work
 * folder. None of the methods is synchronized.
 */
package live.push.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import live.capture.FrameSink;
import live.push.config.CameraSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plain stand-in for the camera capture and video encoding engine: it keeps the camera choice,
 * preview surface, filter and recording state that PushController drives, and settles the preview
 * size from the requested frame size. No camera is opened; each recorded part gets one plain grey
 * frame: a key frame's bytes in the sink and a small JPEG under the work folder (the cover choices).
 */
public class PushEngine {
    private final CameraSettings settings;
    private final FrameSink sink;
    private final String workFolder;
    private EngineStateListener stateListener;
    private SurfaceTexture previewSurface;
    private int previewWidth;
    private int previewHeight;
    private BaseHardVideoFilter filter;
    private boolean running;
    private boolean recording;
    private int recordFlag;
    private int swapSetting;

    public PushEngine(CameraSettings settings, FrameSink sink, String workFolder) {
        this.settings = settings;
        this.sink = sink;
        this.workFolder = workFolder;
    }

    /**
     * A preview size already set is kept. A zero or negative one falls back to the requested
     * frame, 540 by 960 by default. The listener is called synchronously before true is returned,
     * and null settings return false without a callback.
     */
    public boolean prepare(EngineConfigListener listener) {
        if (settings == null) {
            return false;
        }
        if (settings.previewWidth <= 0 || settings.previewHeight <= 0) {
            settings.previewWidth = settings.frameWidth;
            settings.previewHeight = settings.frameHeight;
        }
        if (listener != null) {
            listener.onConfigChanged(settings);
        }
        return true;
    }

    public void start(EngineStateListener listener) {
        stateListener = listener;
        running = true;
    }

    /**
     * Stopping also ends recording, so the next setRecording(true) writes a new frame.
     */
    public void stop() {
        running = false;
        recording = false;
    }

    public void release() {
        stop();
        stateListener = null;
        previewSurface = null;
        filter = null;
    }

    public int getCameraId() {
        return settings != null ? settings.cameraType : -1;
    }

    /**
     * Only the change from not recording to recording writes a frame, and repeated true calls just
     * update the flag. Passing false writes nothing and does not call the sink's stopRecord.
     */
    public void setRecording(boolean recording, int flag) {
        if (recording && !this.recording) {
            writeFrame();
        }
        this.recording = recording;
        this.recordFlag = flag;
    }

    private void writeFrame() {
        // The frame is a tenth of the requested size but at least 1 pixel: 540 by 960 gives 54 by
        // 96, and a width of 5 gives 1.
        int width = Math.max(settings.frameWidth / 10, 1);
        int height = Math.max(settings.frameHeight / 10, 1);
        if (sink != null) {
            // A track is added each time a part starts. With MuxerFrameSink, once a sample has
            // started the file this returns -1, and the sample below is then dropped.
            int track = sink.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height));
            byte[] frame = {0, 0, 0, 1, 0x65};
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Offset 0, the array's length, presentation time 0 and the key-frame flag.
            info.set(0, frame.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            sink.writeSample(track, ByteBuffer.wrap(frame), info);
        }
        // The JPEG is written only when the folder exists or can be created. It is named by the
        // current time in milliseconds.
        if (workFolder != null && (new File(workFolder).isDirectory() || new File(workFolder).mkdirs())) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(new File(workFolder, System.currentTimeMillis() + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void createPreview(SurfaceTexture surface, int width, int height) {
        previewSurface = surface;
        updatePreview(width, height);
    }

    public void updatePreview(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void destroyPreview() {
        previewSurface = null;
    }

    /**
     * Switches between the front and the back camera; false where the device has only one.
     */
    public boolean swapCamera() {
        // needsSwapUpdate reads the device's camera count once. With one camera or none it returns
        // false and the camera type stays unchanged. Any type other than front switches to front.
        if (settings == null || !CameraSettings.needsSwapUpdate()) {
            return false;
        }
        settings.cameraType = settings.cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        return true;
    }

    public void applySwapSetting(int swapSetting) {
        this.swapSetting = swapSetting;
    }

    public void setFilter(BaseHardVideoFilter filter) {
        this.filter = filter;
    }

    public BaseHardVideoFilter getFilter() {
        return filter;
    }
}
