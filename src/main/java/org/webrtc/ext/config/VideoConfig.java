/*
 * Extends the camera configuration with encoder settings (frame rate, GOP interval, bitrates and a
 * high-profile flag) and derives an encoder output size and crop ratio from the preview size. The
 * output size is computed only when setPreviewSize runs. It uses the desired size, crop flag and
 * orientation in effect at that moment; until then getOutputWidth and getOutputHeight return 0.
 * Setters return this for chaining, and the size, bitrate and fps setters ignore zero arguments.
 */
package org.webrtc.ext.config;

import org.webrtc.ext.utils.RTCLog;

public class VideoConfig extends CameraConfig {
    private float cropRatio = 0.0f;
    private int desireOutputHeight = 640;
    private int desireOutputWidth = 360;
    public boolean isCrop = true;
    public boolean isDisableHighProfile = false;
    private int outputHeight;
    private int outputWidth;
    private int previewHeight = 480;
    private int previewWidth = 640;
    public int videoFps = 18;
    public int videoGopInterval = 2;
    public int videoMaxBitrate = 1000000;
    public int videoMinBitrate = 300000;
    public int videoStartBitrate = 600000;

    /**
     * Rounds the output height down to a multiple of 16 and, when cropping, forces 9:16 (16:9 in
     * landscape). It then
     * rounds the width up to 16 and sets cropRatio: 0 when aspect ratios match, positive when the
     * source ratio is larger, negative when smaller. Example, portrait, desire 360x640, preview
     * 640x480: width 368, height 640, src 1.333, out 1.739, cropRatio -0.117.
     */
    private void resolveOutputResolution() {
        float srcWidth;
        float srcHeight;
        // Portrait swaps the preview's dimensions so that source and output are compared in the
        // same orientation; in landscape the desired width and height are swapped instead.
        if (isPortrait()) {
            this.outputWidth = this.desireOutputWidth;
            this.outputHeight = this.desireOutputHeight;
            srcWidth = (float) this.previewHeight;
            srcHeight = (float) this.previewWidth;
        } else {
            this.outputWidth = this.desireOutputHeight;
            this.outputHeight = this.desireOutputWidth;
            srcWidth = (float) this.previewWidth;
            srcHeight = (float) this.previewHeight;
        }
        // Height is rounded down to a multiple of 16 first because the crop step derives the width
        // from it.
        this.outputHeight = (this.outputHeight / 16) * 16;
        if (this.isCrop && isPortrait() && this.outputHeight * 9 != this.outputWidth * 16) {
            this.outputWidth = (this.outputHeight * 9) / 16;
        } else if (this.isCrop && !isPortrait() && this.outputHeight * 16 != this.outputWidth * 9) {
            this.outputWidth = (this.outputHeight * 16) / 9;
        }
        this.outputWidth = ((this.outputWidth + 15) / 16) * 16;
        float src_ratio = srcHeight / srcWidth;
        float out_ratio = ((float) this.outputHeight) / ((float) this.outputWidth);
        if (src_ratio == out_ratio) {
            this.cropRatio = 0.0f;
        } else if (src_ratio > out_ratio) {
            this.cropRatio = (1.0f - (out_ratio / src_ratio)) * 0.5f;
        } else {
            this.cropRatio = -(0.5f * (1.0f - (src_ratio / out_ratio)));
        }
        StringBuilder append = new StringBuilder();
        append.append("resolveOutputResolution").append(" ").append("new outputWidth=").append(this.outputWidth).append(",").append("h=").append(this.outputHeight).append(",").append("cropratio=").append(this.cropRatio);
        RTCLog.e(append.toString());
    }

    public float getCropRatio() {
        return this.cropRatio;
    }

    public int getDesireOutputHeight() {
        return this.desireOutputHeight;
    }

    public int getDesireOutputWidth() {
        return this.desireOutputWidth;
    }

    public int getOutputHeight() {
        return this.outputHeight;
    }

    public int getOutputWidth() {
        return this.outputWidth;
    }

    public int getPreviewHeight() {
        return this.previewHeight;
    }

    public int getPreviewWidth() {
        return this.previewWidth;
    }

    /**
     * Does not recompute the output, so call it before setPreviewSize; a zero in either argument
     * keeps both old values.
     */
    public VideoConfig setDesireOutputSize(int desireWidth, int desireHeight) {
        if (!(desireWidth == 0 || desireHeight == 0)) {
            this.desireOutputWidth = desireWidth;
            this.desireOutputHeight = desireHeight;
        }
        return this;
    }

    public VideoConfig setDisableHighProfile(boolean disableHighProfile) {
        this.isDisableHighProfile = disableHighProfile;
        return this;
    }

    /**
     * The only method that recomputes output size and cropRatio, so init, setDesireOutputSize and
     * setVideoCrop must come first to take effect.
     */
    public VideoConfig setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
        resolveOutputResolution();
        return this;
    }

    /**
     * All three values are replaced together, or none is if any argument is zero.
     */
    public VideoConfig setVideoBitrate(int defaultBitrate, int minBitrate, int maxBitrate) {
        if (!(defaultBitrate == 0 || minBitrate == 0 || maxBitrate == 0)) {
            this.videoStartBitrate = defaultBitrate;
            this.videoMinBitrate = minBitrate;
            this.videoMaxBitrate = maxBitrate;
        }
        return this;
    }

    /**
     * Like the size setter, this takes effect only at the next setPreviewSize.
     */
    public VideoConfig setVideoCrop(boolean crop) {
        this.isCrop = crop;
        return this;
    }

    public VideoConfig setVideoFps(int fps) {
        if (fps != 0) {
            this.videoFps = fps;
        }
        return this;
    }

    /**
     * Both values are kept unless either is zero.
     */
    public VideoConfig setVideoFps(int fps, int gopInterval) {
        if (!(fps == 0 || gopInterval == 0)) {
            this.videoFps = fps;
            this.videoGopInterval = gopInterval;
        }
        return this;
    }
}
