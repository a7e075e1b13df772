/*
 * Draws a circular record-progress ring made of a filled disc of radius, a full track ring at
 * arcRadius, and an arc that grows clockwise from 12 o'clock by progress/maxProgress of a turn. A
 * short round-capped head leads the arc. While progress is below 6, a small marker arc sits where
 * the fifth step ends. The centre is taken from the view's size on every onDraw. Only
 * setMaxProgress and setProgress schedule a redraw themselves; the other setters take effect at
 * the next draw, which refresh() can request.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.android.R;

public class CircleView extends View {

    private Paint paint;
    private float radius;
    private float strokeWidth = 3;
    private float borderWidth = 2;
    private float arcRadius;

    private int centerX;
    private int centerY;

    private Paint trackPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint progressPaint;

    private RectF trackRect, progressRect;

    private int progress;
    private int maxProgress = 100;

    /**
     * These start as color resource ids and are resolved once in the constructor; the color
     * setters below store ready color ints in the same fields and also update the paints.
     */
    private int fillColor = R.color.alpha_60_black;
    private int strokeColor = R.color.default_theme_red_002;
    private int trackColor = R.color.alpha_05_black;

    private boolean indicatorVisible = true;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radius is still 0 here, so arcRadius starts at 0 + 3/2 + 2/2 = 2.5 until setStrokeWidth
        // or setArcRadius changes it.
        updateRadius();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(fillColor));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(strokeColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(trackColor));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(strokeColor));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackRect = new RectF();
        progressRect = new RectF();
        RectF tempRectF = new RectF();
    }

    private void updateRadius() {
        // Places the ring's stroke centre just outside the disc: radius plus half the stroke and
        // half the border, e.g. 15 + 4/2 + 2/2 = 18. setRadius and setBorderWidth do not call
        // this, so a new radius reaches arcRadius only through the next setStrokeWidth.
        arcRadius = radius + strokeWidth / 2 + borderWidth / 2;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillPaint.setColor(color);
    }

    public void setTrackColor(int color) {
        trackColor = color;
        trackPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(color);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // 绘制背景
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // 绘制进度轨迹圆条
        trackRect.left = centerX - arcRadius;
        // Bounding square of side 2 × arcRadius centred on the view; the track is then a full 360°
        // sweep.
        trackRect.top = centerY - arcRadius;
        trackRect.right = centerX - arcRadius + arcRadius * 2;
        trackRect.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(trackRect, 0, 360, false, trackPaint);
        progressRect.set(trackRect);

        // 绘制进度轨迹的起始三分之一的指示块
        if (indicatorVisible && progress < 6) {
            // With maxProgress 100 one step is 3.6°, so the marker starts at -90 + 18 = -72° and
            // sweeps 1.2°. Progress 5 reaches exactly that point, and from 6 on the marker is no
            // longer drawn.
            canvas.drawArc(progressRect, -90 + (360 / (float) maxProgress * 5), (float) 360 / maxProgress / 3, false, strokePaint);
        }

        if (progress > 0) {
            int arcMaxDeg = 360;
            // For example, progress 30 of 100 gives 108°; the float cast keeps the ratio from
            // truncating to 0.
            float degrees = ((float) progress / maxProgress) * arcMaxDeg;

            int indicatorRadius = (int) (strokeWidth / 2);
            // 6.2832 is about 2π, so this turns an arc length of half the stroke width into
            // degrees on the ring. Stroke 4 and arcRadius 18 give (int)(2 / 113.1 × 360) = 6, and
            // the head drawn at the leading edge then sweeps 6 / 2 = 3° by integer division.
            int indicatorSweep = (int) (indicatorRadius / (arcRadius * 6.2832) * arcMaxDeg);

            // Drawn with progressRect already set from this draw's track rectangle.
            canvas.drawArc(progressRect, -90 + degrees, indicatorSweep / 2, false, progressPaint);

            progressRect.left = centerX - arcRadius;
            progressRect.top = centerY - arcRadius;
            progressRect.right = centerX - arcRadius + arcRadius * 2;
            progressRect.bottom = centerY - arcRadius + arcRadius * 2;
            // Main arc from 12 o'clock, drawn after the head so it paints over the head's start.
            canvas.drawArc(progressRect, -90, degrees, false, strokePaint);
        }
    }

    public void setProgress(int progress) {
        // Not clamped; at or beyond maxProgress the sweep reaches 360° and drawArc draws a full
        // ring.
        this.progress = progress;
        postInvalidate();
    }

    public void refresh() {
        postInvalidate();
    }

    public void setIndicatorSize(float indicatorSize) {
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setArcRadius(float arcRadius) {
        // Overrides the derived value, but a later setStrokeWidth recomputes it through
        // updateRadius, so call this after setStrokeWidth.
        this.arcRadius = arcRadius;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        updateRadius();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        if (paint != null) {
            paint.setStrokeWidth(borderWidth);
        }
    }
}
