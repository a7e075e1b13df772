/*
 * Image view that clips its drawable, or a placeholder when it has none, to a circle or a rounded
 * rectangle, and can outline that shape. Each draw converts the drawable to a bitmap, stretches it
 * to the view size, masks it inside an offscreen layer, then strokes the outline on top. It
 * replaces ImageView's own drawing, so the scale type has no effect. It relies on onSizeChanged
 * having stored the size before the first draw.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;

import app.res.attrs.StyleableAttrs;

/**
 * 圆角矩形或圆形Imageview
 * <p/>
 * 注：此imageview必须给定宽高
 *
 */

@SuppressWarnings("deprecation")
public class RectCircleImageView extends AppCompatImageView {

    /**
     * 形状
     */
    private int shapeType;

    /**
     * 圆角半径
     */
    private int radius;

    /**
     * 最终位图的宽高
     */
    private int width, height;

    /**
     * 占位图
     */
    private Drawable placeholderDrawable;

    /**
     * 描边大小
     */
    private int strokeWidth;

    /**
     * 描边颜色
     */
    private int strokeColor;

    public RectCircleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RectCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RectCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults in pixels: radius 10 and shape 1, where 0 draws a circle and every other value
        // a rounded rectangle; no stroke, white stroke color.
        radius = 10;
        shapeType = 1;
        strokeWidth = 0;
        strokeColor = getResources().getColor(R.color.white);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.RectCircleImageView);
            // getDimension returns pixels; the int cast drops the fraction.
            radius = (int) array.getDimension(R.styleable.RectCircleImageView_rci_radius, radius);
            shapeType = array.getInteger(R.styleable.RectCircleImageView_rci_shapeType, shapeType);
            strokeWidth = (int) array.getDimension(R.styleable.RectCircleImageView_rci_strokeWidth, strokeWidth);
            strokeColor = array.getColor(R.styleable.RectCircleImageView_rci_strokeColor, strokeColor);
            // Stays null when the attribute is missing, in which case nothing is drawn until an
            // image is set.
            placeholderDrawable = array.getDrawable(R.styleable.RectCircleImageView_rci_placeholder);

            array.recycle();
        }

        setDrawingCacheEnabled(false);
        // Makes sure onDraw runs, since all of this view's drawing happens there.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Drawable drawable = getDrawable();

            if (drawable == null) {
                drawable = placeholderDrawable;
            }

            // Drawing waits until there is something to draw and layout has given a non-zero size,
            // which the stretch in drawImage needs.
            if (drawable != null && this.getWidth() != 0 && this.getHeight() != 0) {
                Bitmap bitmap = CommonUtil.drawableToBitmap(drawable);

                drawImage(canvas, bitmap);

                drawStroke(canvas);
            }
        }
        catch (Exception e) {
            // Failures are logged, and the frame is left without the image instead of throwing out
            // of the draw pass.
            Log.e("RectCircleImageView", "onDraw failed", e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cached for drawImage and drawStroke to use as the shape bounds.
        width = w;
        height = h;
    }

    private void drawImage(Canvas canvas, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Everything up to restore draws into an offscreen layer, so the mask and the image
        // combine there before they reach the view.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        if (shapeType == 0) {
            int r = Math.min(width, height);
            // The circle uses the shorter side: a 200×120 view gives radius 60, centred at (100,
            // 60).
            canvas.drawCircle(width / 2, height / 2, r / 2, paint);
        }
        else {
            RectF rect = new RectF(0f, 0f, width, height);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        // SRC_IN keeps image pixels only where the opaque shape was drawn and cuts away everything
        // outside it.
        paint.setXfermode(mode);

        // Separate x and y factors stretch the image to fill the view without keeping its
        // proportions.
        float scaleX = getWidth() * 1F / bitmap.getWidth();
        float scaleY = getHeight() * 1F / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(bmp, 0, 0, paint);
        // Restoring composites the masked layer onto the view's canvas.
        canvas.restore();
    }

    private void drawStroke(Canvas canvas) {
        // A stroke width of zero, the default, skips the outline.
        if (strokeWidth > 0) {
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setAntiAlias(true);

            if (shapeType == 0) {
                int r = Math.min(width, height);
                canvas.drawCircle(width / 2, height / 2, r / 2, paint);
            }
            else {
                // The outline follows the same shape as the mask so the two line up.
                RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }
}
