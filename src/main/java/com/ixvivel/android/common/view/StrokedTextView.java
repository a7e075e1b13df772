/*
 * Draws outlined text by rendering into an offscreen bitmap the size of the view. Compound
 * drawables go in first, then the text twice with FILL_AND_STROKE: once with the outline width and
 * color, then with the fill width and color. The bitmap is redrawn only when the dirty flag has
 * been set by a resize or text change; otherwise the cached bitmap is copied. With no bitmap, the
 * normal TextView drawing runs. The color setters only store values.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class StrokedTextView extends AppCompatTextView {

    /**
     * When true, the next onDraw re-renders the buffer before copying it.
     */
    private boolean dirty;
    private Bitmap buffer;
    private final Canvas bufferCanvas = new Canvas();
    private final Paint paint = new Paint();
    private int outlineColor;
    private float outlineWidth;
    private int fillColor;
    private float fillWidth;

    public StrokedTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * The outline and fill widths are read as plain floats, not dimensions, and default to 0. The
     * text direction is forced to left-to-right.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.STROKED_TEXT_VIEW, defStyleAttr, 0);
        outlineColor = attributes.getColor(R.styleable.StrokedTextView_stv_outlineColor, Color.BLACK);
        outlineWidth = attributes.getFloat(R.styleable.StrokedTextView_stv_outlineWidth, 0f);
        fillWidth = attributes.getFloat(R.styleable.StrokedTextView_stv_fillWidth, 0f);
        fillColor = attributes.getColor(R.styleable.StrokedTextView_stv_fillColor, Color.WHITE);
        attributes.recycle();
        dirty = true;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The buffer exists only after a resize with positive width and height.
        if (buffer != null) {
            if (dirty) {
                final int width = getMeasuredWidth();
                final int height = getMeasuredHeight();
                String msg = getText().toString();
                Rect bound = new Rect();
                TextPaint tp = getPaint();
                // startX first holds the text width, then is turned into the x position further
                // down.
                int startX = (int) tp.measureText(msg);
                // The bounds of "x" supply the text height used for vertical centring.
                tp.getTextBounds("x", 0, 1, bound);

                bufferCanvas.setBitmap(buffer);

                // The reused bitmap is cleared so the previous render does not show through.
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                int paddingStart = getPaddingStart();
                int paddingTop = getPaddingTop();
                Drawable[] drawables = getCompoundDrawables();
                for (int i = 0; i < drawables.length; i++) {
                    if (drawables[i] != null) {
                        // Each drawable is placed at the top-left padding corner at its intrinsic
                        // size.
                        drawables[i].setBounds(paddingStart, paddingTop, paddingStart + drawables[i].getIntrinsicWidth(), paddingTop + drawables[i].getIntrinsicHeight());
                        drawables[i].draw(bufferCanvas);
                    }
                }

                // Right-aligns the text: width 200, end padding 10 and text width 80 give 200 - 10
                // - 80 + 2 = 112.
                startX = width - getPaddingEnd() - startX + 2;
                // With an "x" height of 20 and a view height of 60, the baseline is 40.
                int startY = (bound.height() + height) / 2;
                paint.setStrokeWidth(outlineWidth);
                paint.setColor(outlineColor);
                paint.setFakeBoldText(true);
                // This text size is 3 px smaller than the TextView's own.
                paint.setTextSize(getTextSize() - 3);
                // The outline pass comes first, so the fill pass paints over its inner part.
                bufferCanvas.drawText(msg, startX, startY, paint);
                paint.setStrokeWidth(fillWidth);
                paint.setColor(fillColor);
                paint.setFakeBoldText(true);
                bufferCanvas.drawText(msg, startX, startY, paint);

                dirty = false;
            }
            canvas.drawBitmap(buffer, 0, 0, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && h > 0) {
            dirty = true;
            // A new bitmap is made at each positive-size change and marked dirty for a full
            // render.
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            buffer = null;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        dirty = true;
    }

    /**
     * Only fillColor is stored; neither super nor the dirty flag is touched, so the color appears
     * at the next buffer render.
     */
    @Override
    public void setTextColor(int color) {
        fillColor = color;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

}
