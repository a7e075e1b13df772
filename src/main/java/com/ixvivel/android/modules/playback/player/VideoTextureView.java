/*
 * TextureView whose measured size comes from a MeasureHelper once the video's width and height are
 * known, so the view can be sized to the video instead of its container. The setters record size,
 * offsets and rotation, pass them to the helper, and request layout only when a value differs.
 * onMeasure then takes the helper's dimensions, falling back to normal TextureView measuring while
 * either video dimension is not positive.
 */
package com.ixvivel.android.modules.playback.player;

import android.content.Context;
import android.view.TextureView;

import tv.danmaku.ijk.media.example.widget.media.MeasureHelper;

public class VideoTextureView extends TextureView {

    private MeasureHelper mediaRenderer;
    private int videoWidth;
    private int videoHeight;
    private int offsetX;
    private int offsetY;

    public VideoTextureView(Context context) {
        super(context);
        // mediaRenderer is always null at this point, so each constructor creates its own helper;
        // orientation 0 is applied here.
        if (mediaRenderer == null) {
            mediaRenderer = new MeasureHelper(this);
        }
        mediaRenderer.setVideoOrientation(0);
        requestLayout();
    }
    /**
     * type goes unchanged to the helper's setVideoOrientation; PlaybackTextureController passes 0
     * or 1.
     */
    public VideoTextureView(Context context, int type) {
        super(context);

        if (mediaRenderer == null) {
            mediaRenderer = new MeasureHelper(this);
        }
        mediaRenderer.setVideoOrientation(type);
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            mediaRenderer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    public void setVideoSizeAndOffset(int width, int height, int offsetX, int offsetY) {
        // A change in any of the four values triggers an update; offsetX and offsetY are handed to
        // the helper as its sample aspect ratio.
        if (this.videoWidth != width || this.videoHeight != height || this.offsetX != offsetX || this.offsetY != offsetY) {
            this.videoWidth = width;
            this.videoHeight = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            mediaRenderer.setVideoSize(videoWidth, videoHeight);
            mediaRenderer.setSampleAspectRatio(this.offsetX, this.offsetY);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions thrown by TextureView while detaching are printed and swallowed instead of
        // propagating.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both dimensions start at 0, so until setVideoSize or setVideoSizeAndOffset gives
        // positive values the helper is bypassed.
        if (videoWidth > 0 && videoHeight > 0) {
            mediaRenderer.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(mediaRenderer.getMeasuredWidth(), mediaRenderer.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            // The helper gets the rotation truncated to int, e.g. 90.7 becomes 90, while the view
            // itself keeps the float; an unchanged value is ignored.
            mediaRenderer.setVideoRotation((int) rotation);
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
