/*
 * Draws a circular progress indicator as up to three arcs over shared bounds. The attribute
 * constructor configures the paints and flags in DrawState, onSizeChanged turns the view size,
 * stroke width and offset into outer and inner bounds, and onDraw converts progress and
 * secondaryProgress into sweep angles against max. In filled mode the arcs are pie wedges;
 * otherwise they are stroked rings, optionally over a filled inner disc. setProgress updates the
 * value and requests a redraw.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class CircleProgressBar extends View {
    private int progress = 0;
    private int max = 100;
    private int secondaryProgress = 0;
    private Drawable backgroundDrawable;
    private DrawState drawState = new DrawState();

    /**
     * With only a Context, the DrawState defaults apply: filled wedges, progress and secondary in
     * defaultColor, a white background, and zero stroke and offset.
     */
    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_PROGRESS_BAR);
        this.max = a.getInt(R.styleable.CircleProgressBar_cpb_max, 100);
        this.progress = a.getInt(R.styleable.CircleProgressBar_cpb_progress, 0);
        this.secondaryProgress = a.getInt(R.styleable.CircleProgressBar_cpb_secondaryProgress, 0);
        boolean showProgress = a.getBoolean(R.styleable.CircleProgressBar_cpb_filled, true);
        int defaultSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics());
        int progressSize = (int)a.getDimension(R.styleable.CircleProgressBar_cpb_strokeWidth, (float)defaultSize);
        this.drawState.filled = showProgress;
        Paint paint;
        // cpb_filled sets the style of all three paints; the stroke branch below may switch
        // backgroundPaint back to FILL for innerFill.
        if(showProgress) {
            this.drawState.progressPaint.setStyle(Style.FILL);
            this.drawState.secondaryPaint.setStyle(Style.FILL);
            this.drawState.backgroundPaint.setStyle(Style.FILL);
        } else {
            this.drawState.progressPaint.setStyle(Style.STROKE);
            this.drawState.secondaryPaint.setStyle(Style.STROKE);
            this.drawState.backgroundPaint.setStyle(Style.STROKE);
        }

        if(!showProgress) {
            // With innerFill, onDraw draws the background as a filled disc over innerBounds
            // instead of drawing the remaining ring and the secondary arc.
            boolean innerFill = a.getBoolean(R.styleable.CircleProgressBar_cpb_innerFill, false);
            if(innerFill) {
                int backgroundColor = a.getColor(R.styleable.CircleProgressBar_cpb_backgroundColor,
                        -13312);
                this.drawState.backgroundPaint.setColor(backgroundColor);
                this.drawState.backgroundPaint.setStyle(Style.FILL);
                this.drawState.innerFill = true;
            }

            paint = this.drawState.progressPaint;
            paint.setStrokeWidth((float)progressSize);
            paint = this.drawState.secondaryPaint;
            paint.setStrokeWidth((float)progressSize);
            paint = this.drawState.backgroundPaint;
            paint.setStrokeWidth((float)progressSize);
            // strokeWidth keeps the widest stroke so that onSizeChanged can inset the bounds by
            // half of it and keep the rings inside the view; in filled mode it stays 0.
            this.drawState.strokeWidth = progressSize;
            if(a.hasValue(R.styleable.CircleProgressBar_cpb_progressStrokeWidth)) {
                int progressStrokeWidth = (int)a.getDimension(R.styleable.CircleProgressBar_cpb_progressStrokeWidth,
                        (float)defaultSize);
                this.drawState.progressPaint.setStrokeWidth((float)progressStrokeWidth);
                this.drawState.strokeWidth = Math.max(progressSize, progressStrokeWidth);
            }
        }

        int progressColor = a.getColor(R.styleable.CircleProgressBar_cpb_progressColor, -13312);
        this.drawState.progressPaint.setColor(progressColor);
        // secondaryPaint still holds defaultColor here because nothing earlier changes it, so the
        // secondary color is derived from progressColor. The mask keeps its low 24 RGB bits and
        // the OR sets the alpha byte to 0x66, giving a translucent version of the same hue. An
        // explicit cpb_secondaryColor overrides it just below.
        if(this.drawState.secondaryPaint.getColor() == this.drawState.defaultColor) {
            this.drawState.secondaryPaint.setColor(progressColor & 16777215 | 1711276032);
        }

        if(a.hasValue(R.styleable.CircleProgressBar_cpb_secondaryColor)) {
            int secondaryColor = a.getColor(R.styleable.CircleProgressBar_cpb_secondaryColor,
                    -13312);
            this.drawState.secondaryPaint.setColor(secondaryColor);
        }

        // progressSize is reused for the offset; a nonzero offset makes onSizeChanged ignore
        // padding and inset the outer bounds by the offset instead.
        progressSize = (int)a.getDimension(R.styleable.CircleProgressBar_cpb_offset,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, this.getResources().getDisplayMetrics()));
        this.drawState.offset = progressSize;
        a.recycle();
    }

    /**
     * Shared by the constructor, which sets the paints and flags, onSizeChanged, which fills the
     * bounds, and onDraw, which reads both.
     */
    class DrawState {
        public RectF outerBounds;
        public RectF innerBounds;
        public boolean filled;
        public boolean innerFill;
        public int offset;
        public int strokeWidth;
        public int defaultColor;
        public Paint progressPaint;
        public Paint secondaryPaint;
        public Paint backgroundPaint;

        public DrawState() {
            this.outerBounds = new RectF();
            this.innerBounds = new RectF();
            this.filled = true;
            this.innerFill = false;
            this.offset = 0;
            this.strokeWidth = 0;
            this.defaultColor = -13312;
            this.progressPaint = new Paint();
            this.progressPaint.setAntiAlias(true);
            this.progressPaint.setStyle(Style.FILL);
            this.progressPaint.setStrokeWidth((float)this.strokeWidth);
            this.progressPaint.setColor(this.defaultColor);
            this.secondaryPaint = new Paint();
            this.secondaryPaint.setAntiAlias(true);
            this.secondaryPaint.setStyle(Style.FILL);
            this.secondaryPaint.setStrokeWidth((float)this.strokeWidth);
            this.secondaryPaint.setColor(this.defaultColor);
            this.backgroundPaint = new Paint();
            this.backgroundPaint.setAntiAlias(true);
            this.backgroundPaint.setStyle(Style.FILL);
            this.backgroundPaint.setStrokeWidth((float)this.strokeWidth);
            this.backgroundPaint.setColor(Color.WHITE);
        }
    }

    /**
     * Clamps the value into 0..max before invalidating, so onDraw redraws with the new angle; with
     * max 100, 150 is stored as 100 and -5 as 0.
     */
    public void setProgress(int progress) {

        this.progress = progress;
        if(this.progress < 0) {
            this.progress = 0;
        }

        if(this.progress > this.max) {
            this.progress = this.max;
        }
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each angle is its value divided by max, times 360, so max must be nonzero: progress 25
        // of max 100 gives 90 degrees.
        float secondaryAngle = (float)this.secondaryProgress / (float)this.max * 360.0F;
        float progressAngle = (float)this.progress / (float)this.max * 360.0F;
        if(this.drawState.innerFill) {
            canvas.drawArc(this.drawState.innerBounds, 0.0F, 360.0F, this.drawState.innerFill, this.drawState.backgroundPaint);
        } else {
            // Canvas angles start at 3 o'clock, so -90 starts at 12 o'clock. The background covers
            // only what progress leaves: with progressAngle 90 it starts at 0 and sweeps 270.
            canvas.drawArc(this.drawState.outerBounds, -90.0F + progressAngle, 360.0F - progressAngle, this.drawState.filled, this.drawState.backgroundPaint);
            canvas.drawArc(this.drawState.outerBounds, -90.0F, secondaryAngle, this.drawState.filled, this.drawState.secondaryPaint);
        }

        // Drawn last so the progress arc sits over the background and secondary arcs.
        canvas.drawArc(this.drawState.outerBounds, -90.0F, progressAngle, this.drawState.filled, this.drawState.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are the desired size unless a background exists, in which case its
        // minimum size is used; resolveSize then fits either to the constraints.
        int minWidth = MeasureSpec.getSize(widthMeasureSpec);
        int minHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.backgroundDrawable = this.getBackground();
        if(this.backgroundDrawable != null) {
            minWidth = this.backgroundDrawable.getMinimumWidth();
            minHeight = this.backgroundDrawable.getMinimumHeight();
        }

        int offsetWidth = minWidth / 2;
        int offsetHeight = minHeight / 2;
        this.setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(this.drawState.offset != 0) {
            RectF pl = this.drawState.outerBounds;
            // The inset includes half the stroke because a stroke is centered on the arc's path.
            // With w 100, strokeWidth 4 and offset 6, the outer bounds span 8 to 92, while the
            // inner bounds, inset by half the stroke only, span 2 to 98.
            int pt = this.drawState.strokeWidth / 2;
            float rightOffset = (float)(this.drawState.offset + pt);
            pl.set(rightOffset, rightOffset, (float)(w - pt - this.drawState.offset), (float)(h - pt - this.drawState.offset));
            pl = this.drawState.innerBounds;
            rightOffset = (float)(this.drawState.strokeWidth / 2);
            pl.set(rightOffset, rightOffset, (float)(w - this.drawState.strokeWidth / 2), (float)(h - this.drawState.strokeWidth / 2));
        } else {
            // Without an offset, the bounds sit inside the padding plus half the stroke, and the
            // inner bounds equal the outer ones.
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            RectF bounds = this.drawState.outerBounds;
            int halfStroke = this.drawState.strokeWidth / 2;
            bounds.set((float)(paddingLeft + halfStroke), (float)(paddingTop + halfStroke), (float)(w - paddingRight - halfStroke), (float)(h - paddingBottom - halfStroke));
            this.drawState.innerBounds.set(bounds);
        }

    }
}
