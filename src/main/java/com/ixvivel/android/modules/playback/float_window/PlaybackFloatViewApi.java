/*
 * Contract between the float window and its view: the player's output surface, loading, status,
 * error and ended display, listener wiring, geometry params, texture setting and release.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.view.Surface;

public interface PlaybackFloatViewApi {
    Surface getSurface();
    void release();

    void setListener(PlaybackFloatListener listener);
    void setStatusText(String text);

    void hideLoading();
    void showLoading();

    void showError(int what, int extra);

    void showEnded();

    PlaybackFloatViewParams getParams();
    void updateParams(PlaybackFloatViewParams params);

    void setTextureAlpha(float alpha);

}
