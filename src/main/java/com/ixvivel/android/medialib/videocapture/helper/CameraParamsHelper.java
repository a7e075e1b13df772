/*
 * Configures an android.hardware.Camera for capture. updateCameraParams reads the current
 * Parameters and snaps some requested frame rates up to 15, 20 or 30. It then picks the closest
 * supported preview size, fps range and picture size, and writes them back with focus, exposure,
 * scene, flash, antibanding and stabilization settings in one setParameters call. Private helpers
 * turn the platform's size and fps lists into Size and FrameRateRange values for
 * CameraEnumerationAndroid's closest-match lookups.
 */
package com.ixvivel.android.medialib.videocapture.helper;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.helper.CameraEnumerationAndroid.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

public final class CameraParamsHelper {

    /**
     * Android reports each preview fps range as an int[] with the minimum at index 0 and the
     * maximum at index 1, scaled by 1000 (e.g. {15000, 30000}); the values are passed on unscaled.
     */
    private static List<CaptureFormat.FrameRateRange> convertFrameRates(List<int[]> supportFps) {
        List<CaptureFormat.FrameRateRange> ret = new ArrayList<>();
        for (int[] fps : supportFps) {
            ret.add(new CaptureFormat.FrameRateRange(fps[0], fps[1]));
        }

        return ret;
    }

    private static List<Size> convertSizes(List<Camera.Size> cameraSizes) {
        List<com.ixvivel.android.medialib.videocapture.helper.Size> sizes = new ArrayList<>();
        for (Camera.Size size : cameraSizes) {
            sizes.add(new com.ixvivel.android.medialib.videocapture.helper.Size(size.width, size.height));
        }

        return sizes;
    }

    /**
     * A non-positive fps means no rate was requested: the result then has a null framerate, which
     * makes updateCameraParameters leave the camera's fps range as it is.
     */
    private static CaptureFormat findClosestCaptureFormat(
        Camera.Parameters parameters, int width, int height, int fps) {
        // Find closest supported size.
        List<Size> supportedSizes = convertSizes(parameters.getSupportedPreviewSizes());
        Size previewSize = CameraEnumerationAndroid.getClosestSupportedSize(supportedSizes, width, height);
        if (fps > 0) {
            List<CaptureFormat.FrameRateRange> supportedFpsRanges =
                    convertFrameRates(parameters.getSupportedPreviewFpsRange());
            ZLog.e("findClosestCaptureFormat() Available fps ranges: " + supportedFpsRanges);
            CaptureFormat.FrameRateRange fpsRange =
                    CameraEnumerationAndroid.getClosestSupportedFramerateRange(supportedFpsRanges, fps);
            ZLog.e("findClosestCaptureFormat() find fps ranges: " + fpsRange);
            return new CaptureFormat(previewSize.width, previewSize.height, fpsRange);
        } else {
            ZLog.e("findClosestCaptureFormat() no set fps range");
            return new CaptureFormat(previewSize.width, previewSize.height, null);
        }
    }

    /**
     * The picture size is matched against the picture-size list, independently of the preview
     * size, using the same requested dimensions.
     */
    private static Size findClosestPictureSize(Camera.Parameters parameters, int width, int height) {
        List<Size> supportedSizes = convertSizes(parameters.getSupportedPictureSizes());
        return CameraEnumerationAndroid.getClosestSupportedSize(supportedSizes, width, height);
    }

    /**
     * Edits only the given Parameters, without applying them to a camera, and only when three
     * things hold: the device lists video sizes, the exact size is among them, and the camera
     * already has a non-empty "video-size" value. For example, 1280x720 then becomes "1280x720"
     * with the recording hint on.
     */
    private static void setRecordHint(Camera.Parameters parameters, int width, int height) {
        final List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null || sizes.size() <= 0) {
            return;
        }

        // Check whether the requested size is a supported video size.
        boolean isContain = false;
        for (Camera.Size camSize : sizes) {
            if (camSize.width == width && camSize.height == height) {
                isContain = true;
                break;
            }
        }

        String videoSize = parameters.get("video-size");
        if (!TextUtils.isEmpty(videoSize) && isContain) {
            parameters.set("video-size", width + "x" + height);
            parameters.setRecordingHint(true);
        }
    }

    /**
     * All changes go into one Parameters object that is applied by the single setParameters call
     * at the end, so a value the camera rejects makes that whole call throw.
     */
    private static void updateCameraParameters(Camera camera, Camera.Parameters parameters,
            CaptureFormat captureFormat, Size pictureSize, boolean captureToTexture) {
        // A fixed range such as {30000, 30000} (min equal to max) is not applied, so the camera
        // keeps its current range.
        if (captureFormat != null && captureFormat.framerate != null && captureFormat.framerate.max > 0
                && captureFormat.framerate.min != captureFormat.framerate.max) {
            parameters.setPreviewFpsRange(captureFormat.framerate.min, captureFormat.framerate.max);
            ZLog.e("updateCameraParameters() fps min="+captureFormat.framerate.min+", max="+captureFormat.framerate.max);
        }
        if (captureFormat != null) {
            ZLog.e("updateCameraParameters() preview width=" + captureFormat.width
                    + ", height=" + captureFormat.height);
            parameters.setPreviewSize(captureFormat.width, captureFormat.height);
            // pictureSize is used only inside this branch, when a capture format exists.
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            // NV21 is forced only for buffer-based preview; when frames go to a texture, the
            // preview format is left alone.
            if (!captureToTexture) {
                parameters.setPreviewFormat(ImageFormat.NV21);
            }
        }
        // Focus preference is continuous video, then auto; with neither available, the focus mode
        // is unchanged.
        final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(false);
        }
        if (parameters.getSupportedSceneModes() != null
                && parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
        if (parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        if (parameters.getSupportedAntibanding() != null
                && parameters.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        camera.setParameters(parameters);
    }

    /**
     * Returns null if there is no camera or its parameters can't be read. Otherwise it returns the
     * chosen format even when applying it threw, because that exception is only printed.
     */
    public static CaptureFormat updateCameraParams(Camera camera, int cameraId, int width, int height,
            int captureFps, boolean captureToTexture) {
        if (camera == null) {
            return null;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        CaptureFormat captureFormat;
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
            ZLog.i("camera params="+parameters.flatten());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Snaps rates to common camera values: 25 becomes 30, 18 becomes 20, 12 becomes 15. Values
        // of 30 or more, 10 or less, and exactly 15 or 20 stay as given.
        if (captureFps < 30 && captureFps >= 20) {
            captureFps = 30;
        } else if (captureFps < 20 && captureFps > 15) {
            captureFps = 20;
        } else if (captureFps <= 15 && captureFps > 10) {
            captureFps = 15;
        }
        captureFormat = findClosestCaptureFormat(parameters, width, height, captureFps);
        Size pictureSize = findClosestPictureSize(parameters, width, height);
        try {
            updateCameraParameters(camera, parameters, captureFormat, pictureSize, captureToTexture);
            ZLog.i("camera params="+parameters.flatten());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The orientation is set in its own try, so a failure here does not affect the
            // parameters already applied.
            camera.setDisplayOrientation(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return captureFormat;
    }


}
