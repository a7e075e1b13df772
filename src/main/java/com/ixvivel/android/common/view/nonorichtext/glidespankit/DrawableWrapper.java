/*
 * Stands in for an image that arrives later. It is handed out before loading and draws nothing
 * until setDrawable installs the loaded drawable. After that, drawing, opacity, alpha and colour
 * filter go to that child. As the child's Drawable.Callback, it forwards invalidation and
 * scheduling to whatever callback owns the wrapper.
 */
package com.ixvivel.android.common.view.nonorichtext.glidespankit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A wrapper around a downloading Drawable.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    private Drawable drawable;
    private Drawable placeholder;

    public DrawableWrapper() {
    }

    /**
     * Set the drawable we are wrapping, we will attach it as our child.
     */
    public void setDrawable(Drawable result) {
        // Earlier children are cut loose so they no longer forward invalidations. result must be
        // non-null because it is dereferenced before it is stored.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        if (placeholder != null) {
            placeholder.setCallback(null);
        }

        result.setCallback(this);
        this.drawable = result;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        } else if (placeholder != null) {
            placeholder.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // Before a drawable is set, the opacity is reported as unknown.
        if (drawable != null) {
            return drawable.getOpacity();
        } else {
            // undefined
            return PixelFormat.UNKNOWN;
        }
    }

    public void invalidateDrawable(Drawable wrapped) {
        // The wrapped child, not the wrapper, is passed upward to the owning callback.
        if (getCallback() != null) {
            getCallback().invalidateDrawable(wrapped);
        }
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (getCallback() != null) {
            getCallback().scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter given before the drawable arrives are not stored, so they do not
        // apply to it later.
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (drawable != null) {
            drawable.setColorFilter(cf);
        }
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (getCallback() != null) {
            getCallback().unscheduleDrawable(who, what);
        }
    }

}
