// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer no registry serves:
// instead of the animation's frames it draws a placeholder, a translucent box the size of the
// clip fitted into the bounds, with the caller's dynamic images and texts in it.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentFrame;
    private boolean cleared = true;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        placeholderPaint.setColor(0x40FFFFFF);
    }

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }
        Rect bounds = getBounds();
        float scale = Math.min(bounds.width() / (float) videoItem.getWidth(), bounds.height() / (float) videoItem.getHeight());
        float w = videoItem.getWidth() * scale;
        float h = videoItem.getHeight() * scale;
        RectF box = new RectF(bounds.exactCenterX() - w / 2, bounds.exactCenterY() - h / 2,
                bounds.exactCenterX() + w / 2, bounds.exactCenterY() + h / 2);
        // Unlike the library, which draws the frame at currentFrame, this draws the same box for
        // every frame; for example, a 300x200 clip in 600x600 bounds gives scale min(2, 3) = 2, so
        // a centred 600x400 box with corner radius 24.
        canvas.drawRoundRect(box, 12 * scale, 12 * scale, placeholderPaint);
        float y = box.top;
        for (Bitmap bitmap : dynamicItem.dynamicImage.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                float side = Math.min(box.width(), box.height()) / 3;
                RectF dst = new RectF(box.centerX() - side / 2, y + side / 4, box.centerX() + side / 2, y + side / 4 + side);
                canvas.drawBitmap(bitmap, null, dst, null);
                y = dst.bottom;
            }
        }
        for (Map.Entry<String, String> text : dynamicItem.dynamicText.entrySet()) {
            TextPaint paint = dynamicItem.dynamicTextPaint.get(text.getKey());
            if (paint != null && text.getValue() != null) {
                y += paint.getTextSize() * 1.2f;
                canvas.drawText(text.getValue(), box.centerX() - paint.measureText(text.getValue()) / 2, y, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        placeholderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        placeholderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
