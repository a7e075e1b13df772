/*
 * Serializable holder for the floating video window's geometry and display state, read by
 * LiveFloatWindow and written back by it on drag, resize and getParams.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import java.io.Serializable;

public class FloatViewParams implements Serializable {

    public int contentWidth;// wrap-layout Width

    public int width; // FloatView Width
    public int height;// FloatView Height
    public int scaleLevel = 2;
    public int mMaxWidth;
    public int mMinWidth;
    /**
     * Height-to-width factor: LiveFloatWindow computes content height as width times this.
     */
    public float mRatio = 0.0f;
    public int x;
    public int y;
    public int statusBarHeight;
    public int screenHeight;
    public int screenWidth;
    public int videoViewMargin;
    public String hostPic = null;
    /**
     * A value of 2 makes LiveFloatWindow use statusBarHeight as a top offset and videoViewMargin
     * as the minimum top.
     */
    public int floatFrom = 1;

    @Override
    public String toString() {
        return "FloatViewParams{" +
                "contentWidth=" + contentWidth +
                "，width=" + width +
                ", height=" + height +
                ", scaleLevel=" + scaleLevel +
                ", mRatio=" + mRatio +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
