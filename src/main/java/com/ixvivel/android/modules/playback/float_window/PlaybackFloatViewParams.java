/*
 * Serializable set of float-window geometry: content and window sizes, screen and status bar
 * sizes, margin, scale level (default 2), width bounds, aspect ratio, host picture and on-screen
 * position.
 */
package com.ixvivel.android.modules.playback.float_window;

import java.io.Serializable;

public class PlaybackFloatViewParams implements Serializable {
    public int contentWidth;
    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int videoViewMargin;
    public int scaleLevel = 2;
    public int mMinWidth;
    public int mMaxWidth;
    public float mRatio = 0.0f;
    public String hostPic = null;

    public int x;
    public int y;

    public String toString() {
        // Prints only the content size, window size, scale level, ratio and position. Screen
        // sizes, margin, width bounds and hostPic are left out.
        return "FloatViewParams{" + "contentWidth=" + contentWidth + "，width=" + width + ", height=" + height + ", scaleLevel=" + scaleLevel + ", mRatio=" + mRatio + ", x=" + x + ", y=" + y + '}';
    }
}
