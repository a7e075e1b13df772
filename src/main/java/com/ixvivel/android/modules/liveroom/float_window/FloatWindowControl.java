/*
 * Declares the operations a floating live-video window offers: loading, status and error display,
 * a cover image, listener wiring, reading and updating geometry, and release.
 */
package com.ixvivel.android.modules.liveroom.float_window;

public interface FloatWindowControl {
    void hideLoading();

    void release();

    void setCoverImage(String imageUrl, boolean show);

    void setListener(FloatWindowHandler floatWindowHandler);

    void setStatusText(String text);

    void showError(int what, int extra);

    void showLiveEnded();

    void showLoading();

    FloatViewParams getParams();

    void updateParams(FloatViewParams params);
}
