package app.camera;

import app.video.egl.Dimension;

/**
 * Capture and encode settings handed to the camera and push pipeline: the requested frame and
 * video size, the preview size and format the camera picked, fps, bitrates, soft-encode options
 * and the per-camera orientation flags.
 */
public class CameraSettings {
    private static boolean initialized;
    private static boolean swapUpdate;

    public int cameraType;
    public int cameraId;
    public int previewWidth;
    public int previewHeight;
    public int previewMode;
    public int previewFormat;
    public int minFps;
    public int maxFps;
    /** The output size the camera reports, after the preview size was chosen. */
    public int width;
    public int height;
    public int frameWidth;
    public int frameHeight;
    public Dimension videoSize;
    public GlHelper glHelper;
    public int fps;
    public int bitrate;
    public boolean enableAudio;
    public int audioBitrate = 64000;
    public int audioSampleRate = 44100;
    public int audioSourceType;
    public boolean audioAlgorithmEnabled;
    public int softEncodeLevel;
    public boolean softEncodeEnabled;
    public String softPreset;
    public String softProfile;
    public int frontCameraOrientation;
    public int backCameraOrientation;
    public int frontRotation;
    public int backRotation;
    public boolean portrait = true;
    public int swapSetting;

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        this.cameraType = cameraId;
    }

    /** Marks the shared settings state as set up; the first call also asks for a swap update. */
    public static synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            swapUpdate = true;
        }
    }

    /** True once after initialisation: the next camera swap re-applies the swap setting. */
    public static synchronized boolean needsSwapUpdate() {
        boolean pending = swapUpdate;
        swapUpdate = false;
        return pending;
    }
}
