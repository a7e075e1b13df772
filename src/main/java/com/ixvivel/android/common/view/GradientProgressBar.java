/*
 * Draws a horizontal rounded bar filled with a left-to-right gradient between two colors, and
 * whose length is a percentage of the view width. onMeasure records the measured size. onDraw
 * builds the gradient from that size on first use and fills the share of the width given by
 * progress. setProgress caps values above 100 and redraws.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

import app.res.attrs.StyleableAttrs;

public class GradientProgressBar extends View {
    private int startColor = 0xffff0000;
    private int endColor = 0xffffff00;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Percentage of the width to fill. The XML constructor replaces it with the attribute value,
     * or 0 when the attribute is absent; the other constructors keep 80.
     */
    private int progress = 80;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient gradient;

    public GradientProgressBar(Context context) {
        super(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.GRADIENT_PROGRESS_BAR);
            startColor = typedArray.getColor(R.styleable.GradientProgressBar_gpb_startColor, 0xffff0000);
            endColor = typedArray.getColor(R.styleable.GradientProgressBar_gpb_endColor, 0xffffff00);
            progress = typedArray.getInteger(R.styleable.GradientProgressBar_gpb_progress, 0);
            typedArray.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ScreenUtils.adjustView(this);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int progress) {
        // Values above 100 become 100, so the filled part never exceeds the measured width.
        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a measure pass has recorded a non-zero size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Built once, from the width at the first draw, and it spans the full width rather than
        // the filled part. The color at a given x therefore stays the same as progress grows.
        if (null == gradient) {
            gradient =
                    new LinearGradient(0, 0, viewWidth, 0, startColor, endColor, Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
        // Integer math. Example: width 250 at progress 33 gives 250 * 33 / 100 = 82 pixels.
        int actualWidth = viewWidth * progress / 100;
        RectF rectF = new RectF(0, 0, actualWidth, viewHeight);
        // A corner radius of half the height gives round ends. It uses integer division, so a
        // height of 9 gives a radius of 4.
        canvas.drawRoundRect(rectF, viewHeight / 2, viewHeight / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
