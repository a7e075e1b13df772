/*
 * A FrameLayout that fulfils PlaybackFloatViewApi with no effect. Every setter and state call
 * returns at once. getParams and getSurface both return null.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

public class DesktopPlaybackFloatView extends FrameLayout implements PlaybackFloatViewApi {

    public DesktopPlaybackFloatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void updateParams(PlaybackFloatViewParams params) {

    }

    @Override
    public void setListener(PlaybackFloatListener listener) {

    }

    @Override
    public void setStatusText(String statusText) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEnded() {

    }

    @Override
    public void showError(int errorCode, int errorMsgStrRes) {

    }

    @Override
    public void setTextureAlpha(float a) {
    }

    @Override
    public PlaybackFloatViewParams getParams() {
        // Callers that read params or the surface from this view get null and must handle it.
        return null;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void release() {

    }
}
