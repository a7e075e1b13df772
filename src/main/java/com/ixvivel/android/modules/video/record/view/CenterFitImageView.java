/*
 * Draws the image view's bitmap with a centre-crop. It takes the largest centred part of the
 * bitmap that has the view's aspect ratio and stretches it to fill the view. Drawables that are
 * not bitmaps use the normal ImageView drawing.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CenterFitImageView extends AppCompatImageView {
    private Paint paint = new Paint();

    public CenterFitImageView(Context context) {
        super(context);
    }

    public CenterFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only BitmapDrawable exposes a bitmap that can be cropped; other drawables are drawn by
        // ImageView as usual.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
        } else {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Leaving early on any zero size avoids division by zero in the ratios below; the
                // view then draws nothing.
                if (viewWidth == 0 || viewHeight == 0 || width == 0 || height == 0) {
                    return;
                }
                Rect src;
                // The ratios are compared as doubles so integer division does not truncate them.
                // Example: a 1000x500 bitmap in a 300x300 view gives 2.0 > 1.0, so k = 500*300/300
                // = 500, offset = 250, and the source rect is (250,0,750,500).
                if (width * 1.0 / height > viewWidth * 1.0 / viewHeight) {
                    // 横向裁剪
                    int k = height * viewWidth / viewHeight;
                    int offset = (width - k) / 2;
                    src = new Rect(offset, 0, k + offset, height);
                } else {
                    // 纵向裁剪
                    int k = width * viewHeight / viewWidth;
                    int offset = (height - k) / 2;
                    src = new Rect(0, offset, width, k + offset);
                }
                // super.onDraw is not called on this path, so the view's scale type and image
                // matrix play no part.
                canvas.drawBitmap(bitmap, src, new Rect(0, 0, viewWidth, viewHeight), paint);
            }
        }
    }
}
