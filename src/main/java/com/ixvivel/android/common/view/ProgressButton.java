/*
 * Draws a flat button as a rounded rectangle in the background color. A second rounded rectangle
 * covers the fraction progress/max of the width, and optional text is centred on top. All values
 * come from XML attributes read once at construction; setBackgroundColor is the only setter here.
 * Touch handling turns each finger-up into a click.
 */
package com.ixvivel.android.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

@SuppressLint("DrawAllocation")
public class ProgressButton extends View {
    private int backgroundColor;
    private int progress = 0;
    private int progressColor;

    private int textColor = 0xFFFFFFFF;
    private float textSize = 10;
    private Paint.FontMetrics fontMetrics;

    private int max = 100;

    private String text;

    private Paint paint;

    private int radius = 5;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    /**
     * Fallbacks apply when an attribute is absent: max 100, progress 0, no text, and a text size
     * of 32 px. The typed array is recycled at the end, so it must not be read after that.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PROGRESS_BUTTON);
        backgroundColor = attributes.getInteger(R.styleable.ProgressButton_pb_backgroundColor, Color.parseColor("#BBDDAA"));

        progressColor = attributes.getInteger(R.styleable.ProgressButton_pb_progressColor, Color.rgb(20, 131, 214));
        textColor = attributes.getInteger(R.styleable.ProgressButton_pb_textColor, 0xFFFFFFFF);
        max = attributes.getInteger(R.styleable.ProgressButton_pb_max, 100);
        progress = attributes.getInteger(R.styleable.ProgressButton_pb_progress, 0);
        text = attributes.getString(R.styleable.ProgressButton_pb_text);
        textSize = attributes.getDimension(R.styleable.ProgressButton_pb_textSize, 8 * 4);
        attributes.recycle();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeWidth(5); // 线条的宽度
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(oval, radius,radius,paint);

        paint.setColor(progressColor);
        // Multiplication happens before the integer division, so the fraction is not truncated to
        // zero. For example, width 300, progress 45 and max 100 give 13500 / 100 = 135 px. max
        // must not be zero, because the int division would throw.
        RectF progressRectF = new RectF(0, 0, getWidth() * progress / max, getHeight());
        canvas.drawRoundRect(progressRectF, radius,radius,paint);

        // Text is drawn only when it is non-null and non-empty.
        if (!"".equals(text) && text != null) {
            paint.setTextSize(textSize);
            fontMetrics = paint.getFontMetrics();
            paint.setColor(textColor);
            // The baseline sits at half the height, minus the descent, plus half the text height;
            // ascent is negative. For example, height 100, ascent -28 and descent 7 give 50 - 7 +
            // 17.5 = 60.5.
            float baseline = ((getHeight() / 2) - fontMetrics.descent) + ((fontMetrics.descent - fontMetrics.ascent) / 2);

            // The left edge is half of the measured width left over after the text width, which
            // centres the text horizontally.
            canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2, baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN does nothing, but returning true for every event keeps the gesture coming to this
        // view, so the UP that fires the click arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }

    /**
     * This stores the color for onDraw rather than changing the View background. Nothing
     * invalidates here, so the new color shows at the next redraw.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
