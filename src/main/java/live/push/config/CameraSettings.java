package live.push.config;

import android.hardware.Camera;

import app.camera.GlHelper;
import app.video.egl.Dimension;

/**
 * Capture and encoding settings for camera recording: the camera, the requested frame and the
 * preview size the camera settled on, orientation flags, encoder and audio parameters. The
 * configurator and the push engine write the preview fields back into it.
 */
public class CameraSettings {
    public int cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int frameWidth = 540;
    public int frameHeight = 960;
    public Dimension videoSize;
    public int previewWidth;
    public int previewHeight;
    public int previewFormat;
    public int previewMode;
    public int minFps;
    public int maxFps;
    public int fps = 20;
    public int bitrate = 1000000;
    public int softEncodeLevel;
    public boolean softEncodeEnabled;
    public String softPreset;
    public String softProfile;
    public boolean enableAudio;
    public int audioBitrate = 64000;
    public int audioSampleRate = 44100;
    public int audioSourceType;
    public boolean audioAlgorithmEnabled;
    /** Orientation flags, one of bits 4 to 8 each, checked by PushController.prepare. */
    public int frontCameraOrientation;
    public int backCameraOrientation;
    public boolean portrait = true;
    public int swapSetting;
    public GlHelper glHelper;

    private static int cameraCount = -1;

    public void setCameraId(int cameraId) {
        cameraType = cameraId;
    }

    /**
     * Reads the device's camera count once.
     */
    public static synchronized void ensureInitialized() {
        if (cameraCount < 0) {
            try {
                cameraCount = Camera.getNumberOfCameras();
            } catch (RuntimeException e) {
                cameraCount = 0;
            }
        }
    }

    /**
     * The swap setting is re-applied after a camera swap only where there is a second camera to
     * swap to.
     */
    public static boolean needsSwapUpdate() {
        ensureInitialized();
        return cameraCount > 1;
    }
}
