/*
 * Rounds the layout's corners by drawing the children into an offscreen layer, then erasing each
 * corner area outside a quarter circle with a DST_OUT paint before merging the layer back. A
 * single raf_radius attribute sets all four radii; cornerRadius acts as the top-left one. On
 * Android P and later, the view also clips to a rounded outline.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;
import skin.support.widget.SkinCompatFrameLayout;

public class RoundAngleFrameLayout extends SkinCompatFrameLayout {

    private float topRightRadius;

    private float bottomLeftRadius;

    private float bottomRightRadius;

    private float cornerRadius;

    private Paint cornerPaint;

    /**
     * Set on the canvas at every dispatch to turn on anti-aliasing and bitmap filtering for the
     * corner edges.
     */
    private final PaintFlagsDrawFilter drawFilter;

    private Paint layerPaint;


    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);

        // 关键方法，将画布图层保存，如果不调用对应restore()方法，则会以黑色填充
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        if (cornerRadius > 0) {
            Path path = new Path();
            // Traces the square corner from (0, r) through the origin to (r, 0), then arcs from
            // -90° sweeping -90° back toward (0, r). The closed shape is the r x r square minus
            // the quarter circle, which is exactly the area to erase.
            path.moveTo(0, cornerRadius);
            path.lineTo(0, 0);
            path.lineTo(cornerRadius, 0);
            path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            // Same shape mirrored to the top-right. Its arc circle is bounded by (w - 2r, 0) to
            // (w, 2r) and swings from 0° up to the top edge.
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            // Bottom-left corner, using the circle bounded by (0, h - 2r) to (2r, h).
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            // Bottom-right corner, using the circle bounded by (w - 2r, h - 2r) to (w, h).
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        // Merges the layer, with its corners erased, onto the real canvas.
        canvas.restore();

        // The outline provider is set again on every draw. It uses cornerRadius for all corners
        // and the canvas size at the time of the draw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, canvas.getWidth(), canvas.getHeight(), cornerRadius);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attrs, all radii stay 0 and no corner is erased.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ROUND_ANGLE_FRAME_LAYOUT);
            cornerRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_raf_radius, 0);
            topRightRadius = cornerRadius;
            bottomLeftRadius = topRightRadius;
            bottomRightRadius = bottomLeftRadius;

            typedArray.recycle();
        }

        cornerPaint = new Paint();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(Boolean.TRUE);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever this paint's alpha falls; opaque white
        // erases fully, and the color itself never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
        layerPaint.setAntiAlias(Boolean.TRUE);

    }
}
