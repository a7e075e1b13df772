package com.ixvivel.android.modules.livehall.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose frame-animation drawable (source or background) is started and stopped by
 * its owner, e.g. the "live now" bars and the recording dot.
 */
public class AnimationImageView extends AppCompatImageView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AnimationDrawable frames() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            drawable = getBackground();
        }
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    /** Runs the frames from the first one. */
    public void startFrames() {
        AnimationDrawable frames = frames();
        if (frames != null) {
            frames.stop();
            frames.start();
        }
    }

    /** Stops the frames and shows the first one again. */
    public void stopFrames() {
        AnimationDrawable frames = frames();
        if (frames != null) {
            frames.stop();
            frames.selectDrawable(0);
        }
    }

    public void startAnim() {
        startFrames();
    }

    public void stopAnim() {
        stopFrames();
    }

    public boolean isAnimating() {
        AnimationDrawable frames = frames();
        return frames != null && frames.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFrames();
        super.onDetachedFromWindow();
    }
}
