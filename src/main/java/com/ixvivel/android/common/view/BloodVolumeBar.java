/*
 * Draws a horizontal pill-shaped bar with three layers. It paints a white rounded background, then
 * a fill whose width is progress times the view width, then a texture bitmap masked onto a
 * full-width rounded shape. setProgress stores a ratio capped at 1 and invalidates the view.
 * onMeasure records the size and sets the corner radius to half the height. onDraw reads those
 * values. The fill color comes from solidColor when the useSolidColor attribute is set; otherwise
 * it is picked from thresholds on progress.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.res.attrs.StyleableAttrs;
import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;

public class BloodVolumeBar extends View {

    private int width, height;
    /**
     * Used only until onMeasure replaces it with half the measured height.
     */
    private int cornerRadius = 30;
    /**
     * current / total, capped at 1; stays 0 until setProgress is called with a non-zero total.
     */
    private double progress;
    private RectF rect;
    private Paint paint;
    private int highColor = Color.parseColor("#4bc57e");
    private int midColor = Color.parseColor("#FBD41E");
    private int lowColor = Color.parseColor("#e33d3d");
    /**
     * SRC_IN keeps the source only where the destination already has alpha, so later draws are
     * clipped to what is under them.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Bitmap textureBitmap;
    private boolean useSolidColor;
    private int     solidColor;

    public BloodVolumeBar(Context context) {
        super(context);
        init(context);
    }

    public BloodVolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(context, attrs);

    }

    public BloodVolumeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(context, attrs);
    }
    private void init(Context context) {
        textureBitmap = CommonUtil.loadBitmapResource(context, R.drawable.nn_ic_volume_texture);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Before the first measure both sizes are 0 and nothing is drawn.
        if (height <= 0 || width <= 0) {
            return;
        }

        //bg
        paint.setColor(Color.parseColor("#FFFFFF"));
        rect.right = width;
        rect.bottom = height;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        //progress
        if (useSolidColor) {
            paint.setColor(solidColor);
        } else {
            // Example: 45 of 100 gives 0.45, so midColor is used. At exactly 0 no branch runs, and
            // the paint keeps the white set for the background.
            if (progress >= 0.6) {
                paint.setColor(highColor);
            } else if (progress >= 0.3) {
                paint.setColor(midColor);
            } else if (progress > 0) {
                paint.setColor(lowColor);
            }
        }
        // Example: width 200 at progress 0.45 gives right = 90; left and top stay 0.
        rect.right = (float) (progress * width);
        rect.bottom = height;
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(null);

        //texture
        rect.right = width;
        rect.bottom = height;
        // A new bitmap is made on each draw at the current size; the offscreen canvas is reused by
        // pointing it at that bitmap.
        offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (offscreenCanvas == null) {
            offscreenCanvas = new Canvas(offscreenBitmap);
        } else {
            offscreenCanvas.setBitmap(offscreenBitmap);
        }

        //base color
        paint.setColor(paint.getColor());
        offscreenCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(xfermode);
        // A null source rect stretches the whole texture over rect, and SRC_IN clips it to the
        // rounded shape drawn just before.
        offscreenCanvas.drawBitmap(textureBitmap, null, rect, paint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, null);
        paint.setXfermode(null);

    }

    /**
     * Package-visible and filled in by onDraw; they hold the last offscreen texture layer.
     */
    Bitmap offscreenBitmap;
    Canvas offscreenCanvas;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Half the height gives semicircular ends, e.g. height 40 gives radius 20.
        cornerRadius = height / 2;
    }

    public void setProgress(long current, long total) {
        // A zero total leaves the previous progress as is, which avoids dividing by zero. Example:
        // current 150 of total 100 gives 1.5, capped to 1.
        if (total == 0) {
            return;
        }
        progress = current / (double) total;
        if (progress > 1) {
            progress = 1;
        }
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The default style supplies values the XML leaves out, and the solid color falls back to
        // a color resource.
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.BLOOD_VOLUME_BAR,
                0, R.style.BloodVolumeBarDefaultStyle);

        solidColor = a.getColor(R.styleable.BloodVolumeBar_bvb_solidColor, ContextCompat.getColor(context, R.color.color_fbd41e));
        useSolidColor = a.getBoolean(R.styleable.BloodVolumeBar_bvb_useSolidColor, false);
        a.recycle();
    }
}
