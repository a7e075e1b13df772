/*
 * Tints a bitmap with one fixed color as a Glide transformation. The new bitmap is taken from the
 * pool at the source's size, and the source is drawn onto it through a color filter. equals,
 * hashCode and the disk-cache key all include the color, so images tinted with different colors
 * are cached apart.
 */
package com.ixvivel.android.common.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class ColorFilterTransformation extends BitmapTransformation {
    /**
     * The tint is an ARGB int, not a resource id. It is the only state that makes one instance
     * differ from another.
     */
    private int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result is sized from the source, not from outWidth/outHeight, so the tint never
        // rescales. When the source has no config (getConfig returns null), ARGB_8888 is used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP keeps the source's alpha and paints the color over it. With an opaque color,
        // every visible pixel takes that color and transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation)o).color == this.color;
    }

    @Override
    public int hashCode() {
        // The sum can overflow int and wrap around, which is harmless for a hash. It matches
        // equals because both depend only on color.
        return "jp.wasabeef.glide.transformations.ColorFilterTransformation.1".hashCode() + this.color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + this.color + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The fixed id string plus the decimal color gives one disk-cache key per color.
        messageDigest.update(("jp.wasabeef.glide.transformations.ColorFilterTransformation.1" + this.color).getBytes(Key.CHARSET));
    }
}
