/*
 * Changes how ImageSpan measures and draws so that a drawable can sit in the middle of its text
 * line. getSize reports the drawable's right bound as its width, and when it is given metrics it
 * rewrites the line's ascent and descent around the drawable's height. draw then positions the
 * drawable according to the chosen alignment.
 */
package com.pribevel.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that, with {@link #ALIGN_CENTER}, draws the drawable centered on the text line.
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // By default, the drawable's bottom sits on the line bottom; baseline alignment lifts it
        // by the font descent.
        int pos = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            pos -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centers on the midpoint between ascent and descent around baseline y: with y=100,
            // ascent -30, descent 8 and a height of 20, pos = (108+70)/2 - 10 = 79. This treats
            // bounds.bottom as the height, which holds when the top bound is 0, as
            // createDrawableSpan sets it.
            pos = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2; //align_center (position is in the middle of the full row)
        }

        canvas.save();
        canvas.translate(x, pos);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }

        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // center the drawable on the line, shifted up by a quarter of the font height
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = drHeight / 2 - fontHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;

        }
        // The width equals the drawable's width only when its left bound is 0.
        return rect.right;
    }
}
