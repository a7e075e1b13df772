/*
 * Text view that draws its text itself and scrolls it from right to left when it is wider than the
 * view, or holds it centered when it fits. Each draw paints the text at the current offset, moves
 * the offset 2.5 pixels and calls invalidate, so it keeps redrawing while scrolling is on. The
 * width, text length and baseline are measured on the first draw and again after each setText.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SimpleMarqueenTextView extends AppCompatTextView {
    private float viewY = 0;
    private float viewWidth = 0;
    private float textLength = 0;
    private float scrollX = 0;
    private boolean scrolling = true;
    private Paint paint = null;
    private boolean needsMeasure = false;

    public SimpleMarqueenTextView(Context context) {
        super(context);
        initPaint();
    }

    public SimpleMarqueenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SimpleMarqueenTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = getPaint();
        // A first guess at the baseline: one text height below the top padding.
        viewY = getTextSize() + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Measured at draw time because getWidth is still 0 in the constructors.
        if (viewWidth == 0 || needsMeasure) {
            viewWidth = getWidth();
            textLength = paint.measureText(getText().toString());
            viewY = getTextSize() + getPaddingTop();
            needsMeasure = false;
            Log.d("SimpleMarqueenTextView", new StringBuilder("").append("viewWidth = ").append(viewWidth)
                    .append(", textLength = ").append(textLength).append(", viewY = ")
                    .append(viewY).toString());
        }
        paint.setColor(getCurrentTextColor());
        // x = viewWidth - scrollX: an offset of 0 starts the text at the right edge, and viewWidth
        // + textLength puts it fully past the left edge.
        canvas.drawText(getText().toString(), viewWidth - scrollX, viewY, paint);
        if (!scrolling) return;
        scrollX += 2.5;
        // Once the text has left the view, it starts again from the right edge.
        if (scrollX > (viewWidth + textLength)) {
            scrollX = 0;
        }
        // Text that fits is kept centered instead of scrolling
        if (textLength <= viewWidth) {
            // Example: width 300 and text 100 give scrollX = 300 - 100 = 200, so x = 100 and the
            // text spans 100 to 200, which is centered.
            scrollX = viewWidth - (viewWidth - textLength) / 2;
        }
        // Schedules the next frame, so the text moves 2.5 pixels on each redraw.
        invalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Flags a new measurement, because the new text's length changes both the wrap point and
        // the centering.
        needsMeasure = true;
    }
}
