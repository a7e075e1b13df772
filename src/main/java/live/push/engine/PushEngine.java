package live.push.engine;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import live.capture.FrameSink;
import live.push.config.CameraSettings;

/**
 * Plain stand-in for the camera capture and video encoding engine: it keeps the camera choice,
 * preview surface, filter and recording state that PushController drives, and settles the preview
 * size from the requested frame size. No camera is opened and no frame is encoded.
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

    public void setRecording(boolean recording, int flag) {
        this.recording = recording;
        this.recordFlag = flag;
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
