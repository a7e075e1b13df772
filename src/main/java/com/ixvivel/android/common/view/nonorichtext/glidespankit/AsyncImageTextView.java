/*
 * Keeps GlideImageSpan objects in the displayed text linked to this view while it is on a window,
 * and unlinked while it is not, so spans that load images can reach a live view. hasImageSpans is
 * recomputed on every setText and gates span lookups, redraws and drawable verification. attached
 * records the window state so setText knows whether to link the new spans. Linking happens in
 * onAttachedToWindow and onFinishTemporaryDetach; unlinking happens in onDetachedFromWindow.
 */
package com.ixvivel.android.common.view.nonorichtext.glidespankit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An extension of TextView that supports asynchronous inline images.
 */
public class AsyncImageTextView extends AppCompatTextView {

    private boolean attached;

    private boolean hasImageSpans;

    public AsyncImageTextView(Context context) {
        super(context);
    }

    public AsyncImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns an empty array without querying when the text has no image spans or is empty, which
     * also keeps the Spanned cast away from plain text.
     */
    private GlideImageSpan[] getImageSpans() {
        if (hasImageSpans && length() > 0) {
            return ((Spanned) getText()).getSpans(0, length(), GlideImageSpan.class);
        }
        return new GlideImageSpan[0];
    }

    /**
     * Sums the declared heights of the spans, not the sizes of the loaded images; the result is
     * zero when there are no image spans.
     */
    public int getTotalImageHeight() {
        int totalHeight = 0;
        for (GlideImageSpan span : getImageSpans()) {
            totalHeight += span.getHeight();
        }
        return totalHeight;
    }

    final void attachImageSpans() {
        for (GlideImageSpan span : getImageSpans()) {
            span.attachTextView(this);
        }
        attached = true;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable == null) return;
        if (hasImageSpans) {
            // image spans draw inside this view, so the whole view is redrawn
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachImageSpans();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (GlideImageSpan span : getImageSpans()) {
            span.detachTextView();
        }
        attached = false;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachImageSpans();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The attachment state is captured first, so old spans are detached and new ones attached
        // only while the view is on a window.
        boolean preAttached = attached;
        if (hasImageSpans && preAttached) {
            // Runs before super.setText so getImageSpans still reads the spans of the old text.
            for (GlideImageSpan span : getImageSpans()) {
                span.detachTextView();
            }
            hasImageSpans = false;
        }

        hasImageSpans = text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), GlideImageSpan.class).length > 0;

        super.setText(text, type);

        if (hasImageSpans && preAttached) {
            attachImageSpans();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // While image spans exist, every drawable is treated as belonging to this view, so span
        // drawables are accepted for invalidation.
        if (super.verifyDrawable(dr) || hasImageSpans) {
            return true;
        }
        return false;
    }

}
