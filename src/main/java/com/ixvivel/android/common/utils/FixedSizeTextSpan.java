/*
 * Replaces a range of text with the same characters drawn at a fixed pixel size. The text is
 * measured and painted with a copy of the incoming paint, so the shared paint keeps its own size.
 */
package com.ixvivel.android.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class FixedSizeTextSpan extends ReplacementSpan {
    private int textSize;

    public FixedSizeTextSpan(int size) {
        textSize = size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (canvas != null && paint != null) {
            CharSequence toDraw = text.subSequence(start, end);
            TextPaint tp = new TextPaint(paint);
            tp.setTextSize(textSize);
            Paint.FontMetricsInt fm = tp.getFontMetricsInt();
            // Moves the baseline so the glyphs' vertical center, y + (ascent + descent) / 2, lands
            // on the line center, (top + bottom) / 2. Example: top 0, bottom 60, y 45, ascent -28,
            // descent 8 gives 45 - (35 - 30) = 40.
            float transY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);
            canvas.drawText(toDraw.toString(), x, transY, tp);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence toDraw = text.subSequence(start, end);
        TextPaint tp = new TextPaint(paint);
        tp.setTextSize(textSize);
        return (int) tp.measureText(toDraw.toString());
    }
}
