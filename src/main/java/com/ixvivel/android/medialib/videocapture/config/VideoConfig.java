/*
 * Holds video capture and encoding settings. It derives the output frame size and a crop ratio
 * from the desired size, the preview size and the portrait flag inherited from CameraConfig. Both
 * are computed only in setPreviewSize, so they stay 0 until a preview size is set, and isPortrait
 * must already have been set by init. Most setters ignore zero arguments and return this for
 * chaining.
 */
package com.ixvivel.android.medialib.videocapture.config;

import com.ixvivel.android.medialib.util.ZLog;

public class VideoConfig extends CameraConfig {

    private int previewWidth = 640;
    private int previewHeight = 480;

    private int desireOutputWidth = 360;
    private int desireOutputHeight = 640;

    /**
     * Stays 0 until setPreviewSize runs.
     */
    private int outputWidth;
    private int outputHeight;

    /**
     * Half the relative gap between the preview and output aspect ratios. It is positive when the
     * preview ratio is larger, negative when the output ratio is larger, and 0 when they match.
     */
    private float cropRatio = 0;

    public int videoFps = 18;
    public int videoGopInterval = 2;
    public int videoMinBitrate = 300000;
    public int videoMaxBitrate = 1000000;
    public int videoStartBitrate = 600000;
    public boolean isCrop = true;
    public boolean isDisableHighProfile = false;
    public int openGLVersion;

    private void resolveOutputResolution() {

        int previewHeightAfterConfig;
        int previewWidthAfterConfig;

        // Portrait keeps the desired size and swaps the preview dimensions. Landscape swaps the
        // desired size instead and keeps the preview as it is.
        if (isPortrait()) {
            outputWidth = desireOutputWidth;
            outputHeight = desireOutputHeight;

            previewHeightAfterConfig = previewWidth;
            previewWidthAfterConfig = previewHeight;
        } else {
            outputWidth = desireOutputHeight;
            outputHeight = desireOutputWidth;

            previewWidthAfterConfig = previewWidth;
            previewHeightAfterConfig = previewHeight;
        }

        ZLog.e("resolveOutputResolution 1 outputWidth=" + outputWidth
                + ",outputHeight=" + outputHeight);
        if (isCrop) {
            // Heights not in the list are rounded down to a multiple of 16. Width is then forced
            // to 9:16 (16:9 in landscape) and rounded up to a multiple of 16. For example, height
            // 700 gives 688, then width 387, then 400. In landscape, a desired 360x640 becomes
            // 640x352.
            if (outputHeight != 320 && outputHeight != 640 && outputHeight != 960
                    && outputHeight != 1280) {
                outputHeight = (outputHeight / 16) * 16;
            }
            if (isPortrait() && outputHeight * 9 != outputWidth * 16) {
                outputWidth = (outputHeight * 9) / 16;
            } else if (!isPortrait() && outputHeight * 16 != outputWidth * 9) {
                outputWidth = (outputHeight * 16) / 9;
            }
            if (outputWidth != 240 && outputWidth != 360 && outputWidth != 540
                    && outputWidth != 720) {
                outputWidth = ((outputWidth + 15) / 16) * 16;
            }
            ZLog.e("resolveOutputResolution 2 align size outputWidth=" + outputWidth
                    + ",outputHeight=" + outputHeight);
        }

        float finalOutputWidth = outputWidth;
        float finalOutputHeight = outputHeight;

        // Worked example in portrait: preview 640x480 becomes 480 wide by 640 high, a ratio of
        // 1.333. Output 360x640 has a ratio of 1.778, so cropRatio = -(1 - 0.75) / 2 = -0.125.
        float ratio = ((float) previewHeightAfterConfig / (float) previewWidthAfterConfig);
        float outputRatio = (finalOutputHeight / finalOutputWidth);
        if (ratio == outputRatio) {
            cropRatio = 0;
        } else if (ratio > outputRatio) {
            cropRatio = (1.0f - (outputRatio / ratio)) / 2.0f;
        } else {
            cropRatio = -(1.0f - (ratio / outputRatio)) / 2.0f;
        }
    }

    public float getCropRatio() {
        return cropRatio;
    }

    public int getDesireOutputHeight() {
        return desireOutputHeight;
    }

    public int getDesireOutputWidth() {
        return desireOutputWidth;
    }

    public int getOpenGLVersion() {
        return openGLVersion;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getVideoFps() {
        return videoFps;
    }

    /**
     * A zero in either argument leaves both values unchanged. The new size takes effect only at
     * the next setPreviewSize.
     */
    public VideoConfig setDesireOutputSize(int width, int height) {
        if (width != 0 && height != 0) {
            desireOutputWidth = width;
            desireOutputHeight = height;
        }
        return this;
    }

    public VideoConfig setDisableHighProfile(boolean disable) {
        isDisableHighProfile = disable;
        return this;
    }

    public void setOpenGLVersion(int openGLVersion) {
        this.openGLVersion = openGLVersion;
    }

    /**
     * The only place the output size and crop ratio are recomputed.
     */
    public VideoConfig setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        resolveOutputResolution();
        return this;
    }

    /**
     * All three must be non-zero or none of them change.
     */
    public VideoConfig setVideoBitrate(int start, int min, int max) {
        if (start != 0 && min != 0 && max != 0) {
            videoStartBitrate = start;
            videoMinBitrate = min;
            videoMaxBitrate = max;
        }
        return this;
    }

    public VideoConfig setVideoCrop(boolean crop) {
        isCrop = crop;
        return this;
    }

    /**
     * Zero keeps the current rate, which is 18 by default.
     */
    public VideoConfig setVideoFps(int fps) {
        if (fps != 0) {
            videoFps = fps;
        }
        return this;
    }

    /**
     * Both must be non-zero or neither changes.
     */
    public VideoConfig setVideoFps(int fps, int interval) {
        if (fps != 0 && interval != 0) {
            videoFps = fps;
            videoGopInterval = interval;
        }
        return this;
    }
}
