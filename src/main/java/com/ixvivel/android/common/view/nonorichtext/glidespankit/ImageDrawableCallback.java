/*
 * Starts Glide loads for a text view and returns a DrawableWrapper at once, which is filled in
 * when Glide delivers the image. Each load gets a GlideImageTarget that records itself in
 * pendingSpans, scales the result to the view's line height, installs it in the wrapper and resets
 * the text so the spans are measured again. Construction stores the instance as a tag on the text
 * view. Invalidation requests from drawables redraw that view, and scheduling requests are
 * ignored.
 */
package com.ixvivel.android.common.view.nonorichtext.glidespankit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevel.android.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Drawable callback bound to a <code>TextView</code>: loads images through Glide and
 * redraws the <code>TextView</code> when a downloaded image arrives.
 */
public class ImageDrawableCallback implements Drawable.Callback {

    private final TextView textView;
    private final Context context;
    private final Set<GlideImageTarget> pendingSpans;

    public ImageDrawableCallback(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.pendingSpans = new HashSet<>();
        textView.setTag(R.id.drawable_callback_tag, this);
    }

    public void invalidateDrawable(Drawable d) {
        textView.invalidate();
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    public Drawable loadImage(String url) {
        DrawableWrapper drawableWrapper = new DrawableWrapper();
        System.out.println("Downloading from: " + url);
        // DiskCacheStrategy.ALL keeps both the original and the decoded data on disk. The wrapper
        // returned below is empty and zero-sized until onResourceReady runs.
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new GlideImageTarget(textView, drawableWrapper));
        return drawableWrapper;
    }

    private class GlideImageTarget extends ViewTarget<TextView, Drawable> {
        private final DrawableWrapper wrapper;
        private Request request;

        GlideImageTarget(TextView textView, DrawableWrapper wrapper) {
            super(textView);
            pendingSpans.add(this);
            this.wrapper = wrapper;
        }

        /**
         * Scales the loaded image to the line height (up to 1.5 times it for tall images)
         * and refreshes the text.
         */
        @Override
        public void onResourceReady(Drawable result, Transition<? super Drawable> transition) {
            final float scale;
            int lineHeight = getView().getLineHeight();
            int imgWidth = result.getIntrinsicWidth();
            int imgHeight = result.getIntrinsicHeight();

            // Tall images shrink to 1.5 line heights and all others are scaled to one line height,
            // so small images grow. With a line height of 40, a 120x90 image becomes 80x60 and a
            // 200x30 image becomes 267x40.
            if (imgHeight > lineHeight * 1.5) {
                scale = (getView().getLineHeight() * 1.5f) / result.getIntrinsicHeight();
            } else {
                scale = ((float) getView().getLineHeight()) / result.getIntrinsicHeight();
            }
            imgWidth = Math.round(imgWidth * scale);
            imgHeight = Math.round(imgHeight * scale);
            Rect r = new Rect(0, 0, imgWidth, imgHeight);
            result.setBounds(r);
            wrapper.setBounds(r);
            // Bounds are set before the drawable is installed, so the wrapper reports its final
            // size as soon as it can draw.
            wrapper.setDrawable(result);
            // Setting the same text again forces a new layout, so each span's getSize reads the
            // new bounds instead of the zero width measured before loading.
            getView().setText(getView().getText());
            getView().invalidate();
        }


        @Override
        public Request getRequest() {
            // The request is held in this field rather than in the view's tag, which ViewTarget
            // uses by default.
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }
    }

}
