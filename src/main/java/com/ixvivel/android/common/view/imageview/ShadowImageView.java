/*
 * Image view that paints one of two overlays after the image: by default a half-transparent black
 * pie slice from startAngle through sweepAngle, or, when arcMode is set, an optional green ring.
 * The mode fields are read on every draw, so a change shows only after the view is invalidated.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShadowImageView extends AppCompatImageView {

    int startAngle = 0;
    /**
     * The default sweep of 360 darkens a full disc.
     */
    int sweepAngle = 360;
    boolean arcMode = false;
    boolean showRing = false;
    Paint shadowPaint;
    Rect clipRect = new Rect();
    RectF arcRect = new RectF();
    Context context;
    private Paint strokePaint;

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        // An alpha of 127 out of 255 gives roughly half opacity.
        shadowPaint.setAlpha(127);
        shadowPaint.setAntiAlias(true);

        strokePaint = new Paint();
        int lemonColor = Color.parseColor("#50b100");
        strokePaint.setColor(lemonColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!arcMode) {
            canvas.save();
            canvas.getClipBounds(clipRect);
            // Rotating by −90 degrees about the centre moves angle 0 from the right to the top, so
            // a positive sweep grows clockwise from twelve o'clock.
            canvas.rotate(-90, clipRect.centerX(), clipRect.centerY());
            int inset = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
            // Shrinks the bounds by 2 dp on each side: at density 2, a 0 to 100 clip becomes 4 to
            // 96.
            clipRect.set(clipRect.left + inset, clipRect.top + inset, clipRect.right - inset, clipRect.bottom - inset);
            arcRect.set(clipRect);
            // useCenter true closes the arc through the centre, giving a filled wedge rather than
            // an open curve.
            canvas.drawArc(arcRect, startAngle, sweepAngle, true, shadowPaint);
            canvas.restore();
        }
        else {
            if (showRing) {
                canvas.getClipBounds(clipRect);
                int strokeWidth = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
                // The radius comes from the height alone, pulled in by the stroke width: height
                // 100 at density 2 gives 50 − 4 = 46.
                int radius = (int) ((clipRect.bottom - clipRect.top) / 2.f) - strokeWidth;
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), radius, strokePaint);
            }
        }
    }
}
