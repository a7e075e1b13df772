package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

/**
 * Measures a video view for the video's size, sample aspect ratio and rotation: a landscape video
 * (orientation 0) fits inside the space it is given, a portrait one (orientation 1) fills it and
 * is cropped.
 */
public class MeasureHelper {

    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int rotation;
    private int orientation = 1;
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setSampleAspectRatio(int num, int den) {
        this.sarNum = num;
        this.sarDen = den;
    }

    public void setVideoRotation(int degree) {
        this.rotation = degree;
    }

    public void setVideoOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            double aspect = (double) videoWidth / videoHeight;
            if (sarNum > 0 && sarDen > 0) {
                aspect = aspect * sarNum / sarDen;
            }
            if (rotation == 90 || rotation == 270) {
                aspect = 1 / aspect;
            }
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            boolean widerThanSpace = aspect > (double) specWidth / Math.max(1, specHeight);
            // fit: the longer side of the video meets the space; fill: the shorter side does
            if (widerThanSpace == (orientation == 0)) {
                width = specWidth;
                height = (int) Math.round(specWidth / aspect);
            } else {
                height = specHeight;
                width = (int) Math.round(specHeight * aspect);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
