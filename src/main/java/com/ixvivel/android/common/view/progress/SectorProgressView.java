/*
 * Keeps a progress clamped to 0..100 and redraws on each change; onDraw fills an oval inside the
 * padding, then a wedge of the same oval over it.
 */
package com.ixvivel.android.common.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a download's progress (0 to 100) as a pie sector growing clockwise from the top over a
 * dimmed disc.
 */
public class SectorProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x66000000);
        sectorPaint.setColor(0xCCFFFFFF);
    }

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
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawOval(bounds, backgroundPaint);
        // useCenter true closes the arc through the centre into a pie wedge; the sweep starts at
        // the top and runs clockwise, so progress 50 covers 180 degrees, the right half.
        canvas.drawArc(bounds, -90, progress * 360f / 100f, true, sectorPaint);
    }
}
