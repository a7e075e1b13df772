/*
 * Draws a circular track with a clockwise arc over it whose sweep is the stored progress share of
 * a full turn, starting at the top. setProgress clamps the value and redraws, and onDraw
 * recomputes the oval from the current size on every draw. Touches switch the view's selected
 * state and tell the one optional listener: true on press, false on release or cancel.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ring that shows a progress from 0 to 100 (the combo countdown of the gift panel). Pressing it
 * reports a selected state, releasing or cancelling reports it cleared.
 */
public class DonutProgress extends View {

    public interface OnSelectStateListener {
        void onSelectStateChanged(boolean selected);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnSelectStateListener progressListener;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 4 dp in pixels, shared by both paints; at density 2 that is 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FFFF4E6A"));
    }

    public void setProgressListener(OnSelectStateListener listener) {
        this.progressListener = listener;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke, which is centred on the oval's edge,
        // inside the view; an 8 px stroke gives a 4 px inset.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // The sweep starts at -90 degrees, the top, and runs clockwise; progress 25 gives 360 * 25
        // / 100 = 90 degrees, and the float literal keeps the product from integer rounding.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                if (progressListener != null) {
                    progressListener.onSelectStateChanged(true);
                }
                // Consuming ACTION_DOWN is what makes the view receive the matching UP or CANCEL,
                // so the selection can be cleared afterwards.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                if (progressListener != null) {
                    progressListener.onSelectStateChanged(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
