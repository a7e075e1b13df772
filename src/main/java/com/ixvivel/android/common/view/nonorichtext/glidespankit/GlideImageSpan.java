/*
 * Inline image span whose drawable is obtained lazily through the text view it holds. getDrawable
 * starts one load through ImageDrawableCallback and keeps the wrapper it returns. getSize and draw
 * read that wrapper through a weak-reference cache and use its bounds for width, line metrics and
 * vertical centring. The hosting view sets and clears the text view; while none is set,
 * getDrawable returns null.
 */
package com.ixvivel.android.common.view.nonorichtext.glidespankit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Span that shows an image loaded from <code>source</code> through Glide,
 * centred vertically on the text line.
 */
public class GlideImageSpan extends DynamicDrawableSpan {
    private String source;

    private WeakReference<Drawable> drawableRef;
    private TextView textView;
    private Drawable drawable;
    private int width;
    private int height = 100;

    public GlideImageSpan(TextView textView, String source, int width, int height, int alignment) {
        this.textView = textView;
        this.source = source;
        this.width = width;
        this.height = height;
    }

    /**
     * Falls back to getDrawable when the weak reference is empty or cleared. A null result is
     * wrapped as well, so the next call tries again.
     */
    private Drawable getCachedDrawable() {
        Drawable d = null;

        if (drawableRef != null) {
            d = drawableRef.get();
        }

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }

    public int getHeight() {
        return height;
    }

    public void detachTextView() {
        textView = null;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        if (b == null) {
            return;
        }

        canvas.save();

        // Centres the drawable on the middle of the font's ascent and descent around baseline y.
        // For y 100, ascent -40, descent 10 and bounds bottom 30, the centre is (200+10-40)/2 =
        // 85, and the image is drawn from 70 to 100.
        int transY = (y + y + paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2 - b.getBounds().bottom / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (textView == null) {
            return null;
        }
        // Only the first call with a text view starts a load. Later calls return the same wrapper,
        // whose bounds change once the image arrives.
        if (drawable == null) {
            final String eSource = source;
            TextView v = textView;
            ImageDrawableCallback indrawable = null;
            if (v != null) {
                indrawable = new ImageDrawableCallback(v.getContext().getApplicationContext(), v);
            } else {
                Log.e("GlideImageTextUtil", "Parse a Null TextView");
            }
            drawable = indrawable != null ? indrawable.loadImage(eSource) : null;
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        if (d == null) {
            return 0;
        }

        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Example: font top -44 and bottom 12 give a height of 56. An 84-pixel image gives
            // bottomHeight 42 and offerHeight 14, so top and ascent become -56, and descent and
            // bottom become 28.
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // enlarge the line metrics when the image is taller than the font
            if (drHeight > fontHeight) {
                int bottomHeight = drHeight / 2;
                int offerHeight = fontHeight / 4;
                fm.top = -(bottomHeight + offerHeight);
                fm.ascent = fm.top;
                fm.descent = bottomHeight - offerHeight;
                fm.bottom = bottomHeight - offerHeight;
            }
        }

        // The width is the right edge of the bounds, which stays 0 until a loaded image sets them.
        return rect.right;
    }

    public void attachTextView(TextView textView) {
        this.textView = textView;
    }

}
