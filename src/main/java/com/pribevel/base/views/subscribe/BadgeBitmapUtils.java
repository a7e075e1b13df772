/*
 * Builds the bitmap for a fan-group badge: a small background image with a rounded outline and a
 * name drawn beside it, optionally scaled. Decoded background images are kept in a shared
 * in-memory LRU cache keyed by URL string. FansGroupBadgeView.bindBadge reads this cache and
 * BadgeBitmapLoader fills it. appendBadgeTo and loadBadgeInto pass a badge through bindBadge and
 * put the result into spannable text or an ImageView, possibly later, once a download completes.
 */
package com.pribevel.base.views.subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.util.LruCache;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;

import app.util.text.span.SpannableBuilder;

public class BadgeBitmapUtils {

    /**
     * The cache is capped at 1024*1024*4 = 4,194,304 bytes and weighs each entry by its real byte
     * size, so the least recently used bitmaps are evicted once the total passes 4 MiB.
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(1024 * 1024 * 4) {
        @Override
        protected int getSize(@Nullable Bitmap bitmap) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return bitmap.getAllocationByteCount();
            }
            return bitmap.getByteCount();
        }
    };

    public static Bitmap getCachedBitmap(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) return null;
        // A recycled entry counts as a miss, so no recycled bitmap is returned.
        Bitmap cached = bitmapCache.get(picUrl);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        return null;
    }

    public static void putCachedBitmap(String picUrl, Bitmap bitmap) {
        if (TextUtils.isEmpty(picUrl) || bitmap == null || bitmap.isRecycled())
            return;
        bitmapCache.put(picUrl, bitmap);
    }

    public static Bitmap createBadgeBitmap(
            @Nullable Context context,
            @Nullable Bitmap bitmap,
            @Nullable FansGroupEntity.FansBadge badge,
            float scale
    ) {
        if (bitmap == null || bitmap.isRecycled() || badge == null) {
            return null;
        }
        // An illegal badge loses its name, and an empty name is then replaced by the fixed default
        // label below.
        String name = badge.isIllegal() ? "" : badge.name;
        int fansGroupLevel = badge.fans_group_level;

        Bitmap canvasBitmap = null;
        Canvas canvas = null;

        if (!bitmap.isRecycled()) {
            if (TextUtils.isEmpty(name)) {
                name = "\u30d5\u30a1\u30f3";
            }
            int imageSize = ScreenUtils.dpToPx(context, 25);

            // 将 原始Bitmap 用画笔 Paint 绘制到画布上
            Paint contentPaint = new Paint();
            contentPaint.setTextSize(ScreenUtils.dpToPx(context, 12)); // 设置绘制的文字字号大小
            contentPaint.setColor(context.getResources().getColor(R.color.color_theme_background_color)); // 设置文字颜色
            contentPaint.setAntiAlias(true);

            Rect textBounds = new Rect();
            contentPaint.getTextBounds(name, 0, name.length(), textBounds);
            int extraPadding = ScreenUtils.dpToPx(context, 7.5f);
            int minWidth = ScreenUtils.dpToPx(context, 29.5f);
            // The text area is the text width plus 7.5 dp, with a minimum of 29.5 dp. If dpToPx
            // yields 50, 15 and 59 px, a 30 px text gives max(45, 59) = 59 and a canvas of 109 x
            // 50.
            int textWidth = (textBounds.width() + extraPadding > minWidth) ? (textBounds.width() + extraPadding) : minWidth;
            int canvasWidth = textWidth + imageSize;
            canvasBitmap = Bitmap.createBitmap(canvasWidth, imageSize, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);

            Paint bgPaint = new Paint();
            int rectInset = ScreenUtils.dpToPx(context, 2.5f);
            int rectRadius = ScreenUtils.dpToPx(context, 2f);
            int outlineWidth = ScreenUtils.dpToPx(context, 1);
            bgPaint.setStrokeWidth(outlineWidth);
            bgPaint.setFakeBoldText(true);
            bgPaint.setColor(context.getResources().getColor(R.color.color_theme_background_color));
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.STROKE);
            // The outline starts at the image's horizontal centre, is inset 2.5 dp at top and
            // bottom, and pulls its right edge in by half the stroke so the stroke is not clipped.
            // It is drawn first, so the image covers its left half.
            RectF rect = new RectF(imageSize / 2, rectInset, canvasWidth - outlineWidth / 2, imageSize - rectInset);
            canvas.drawRoundRect(rect, rectRadius, rectRadius, bgPaint);
            // Scales the source so its width equals imageSize; the height scales by the same
            // factor, so a non-square source stays non-square.
            Bitmap scaledBitMap = scaleBitmap(bitmap, (float) imageSize * 1 / bitmap.getWidth());
            canvas.drawBitmap(scaledBitMap, 0, 0, contentPaint);

            // draw title
            Paint.FontMetricsInt fontMetrics = contentPaint.getFontMetricsInt();
            // baseline that centers the text vertically
            int baseLine = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + imageSize / 2;
            // Centres the text in the area to the right of the image; with the numbers above, (109
            // - 50 - 30 - 15) / 2 + 50 = 57.
            int beginX = (canvasWidth - imageSize - textBounds.width() - extraPadding) / 2 + imageSize;
            int adjustedPadding = ScreenUtils.dpToPx(context, 1.5f);
            // Text wider than the minimum is left-aligned 1.5 dp after the image instead of
            // centred.
            if (textWidth > minWidth) {
                canvas.drawText(name, imageSize + adjustedPadding, baseLine, contentPaint);
            } else {
                canvas.drawText(name, beginX, baseLine, contentPaint);
            }
        }
        // The whole badge is scaled last, so scale affects the outline, the image and the text
        // alike.
        return scaleBitmap(canvasBitmap, scale);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A scale of 1 returns the same instance, not a copy, so callers may get back the bitmap
        // they passed in.
        if (scale == 1f) return bitmap;
        // 设置想要的大小
        int newWidth = width;
        int newHeight = height;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The width and height ratios start at 1, so the final factor is just scale: 100 x 40 at
        // 1.5 becomes 150 x 60.
        scaleWidth *= scale;
        scaleHeight *= scale;
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static void appendBadgeTo(Context context,
                                     float scale,
                                     SpannableBuilder spanner,
                                     FansGroupEntity.FansBadge badge) {
        if (spanner == null) return;
        if (badge == null) return;
        if (TextUtils.isEmpty(badge.name) && TextUtils.isEmpty(badge.bg_pic)) {
            return;
        }

        // The listener may run now, from the cache or the default image, or later when a download
        // finishes; the placeholder call with null appends nothing.
        FansGroupBadgeView.bindBadge(context, badge, scale, new FansGroupBadgeView.OnBadgeBitmapListener() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    spanner.appendSpan(
                            "FANS_BADGE", BadgeBitmapUtils.toImageSpan(bitmap)
                    );
                    spanner.append(" ");
                }
            }
        }, true);
    }

    public static void loadBadgeInto(Context context,
                                     float scale,
                                     ImageView imageView,
                                     FansGroupEntity.FansBadge badge) {
        if (imageView == null) return;
        if (badge == null) return;
        if (TextUtils.isEmpty(badge.name) && TextUtils.isEmpty(badge.bg_pic)) {
            return;
        }

        FansGroupBadgeView.bindBadge(context, badge, scale, new FansGroupBadgeView.OnBadgeBitmapListener() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                // Only a real bitmap replaces the image, so the placeholder call with null leaves
                // the current image in place.
                if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, true);
    }

    public static ImageSpan toImageSpan(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        // The span is sized to the bitmap's own pixel dimensions.
        return CommonUtil.createSizedImageSpan(
                bitmap,
                bitmap.getWidth(),
                bitmap.getHeight()
        );
    }

}
