/*
 * Renders a string into a bitmap of its measured width and the given height, then wraps it in a
 * single sized image span through CommonUtil. Empty text, or a width or height that is not
 * positive, returns the caller's styles unchanged. A rendered result replaces those styles instead
 * of being added to them. Renderings are shared through two static caches keyed by every drawing
 * parameter. A hit needs both caches and a live soft reference; otherwise the text is drawn again
 * and both entries are overwritten.
 */
package com.ixvivel.android.common.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.CharacterStyle;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bumptech.glide.util.LruCache;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 把文字绘制成位图并生成CharacterStyle, 生成的位图按文字缓存复用
 */
public class TextSpanHelper {

    /**
     * Keyed by the text together with its size, color, height and boldness, so a rendering is
     * reused only for calls with the same parameters.
     */
    private static LruCache<String, SoftReference<Bitmap>> spanBitmapCache =
            new LruCache<>(50);

    /**
     * Kept alongside the bitmap cache. A cached bitmap is used only when both caches hold the
     * key.
     */
    private static Map<String, int[]> spanSizeMap = new HashMap<>();

    /**
     * 创建CharacterStyle[], 文字为空或尺寸无效时直接返回传递进来的styles
     *
     * @param textSize the text size
     * @param height   the bitmap height in px
     * @param text     the text
     * @return the CharacterStyle[]
     */
    public static CharacterStyle[] createTextSpans(float textSize,
                                                   int height,
                                                   String text,
                                                   int textColor,
                                                   CharacterStyle... styles) {
        // Same rendering without fake bold.
        return createFormattedTextSpans(textSize, height, text, textColor, false, styles);
    }

    public static CharacterStyle[] createFormattedTextSpans(float textSize,
                                                            int height,
                                                            String text,
                                                            int textColor,
                                                            boolean fakeBold,
                                                            CharacterStyle... styles) {
        if (!CommonUtils.isNotEmpty(text)) {
            return styles;
        }
        // For example, size 14.0, height 20, color -1, no bold and text "Lv" give
        // "14.0|20|-1|false|Lv".
        String key = textSize + "|" + height + "|" + textColor + "|" + fakeBold + "|" + text;
        boolean contains = spanBitmapCache.contains(key);
        CharacterStyle[] dest = styles;
        if (contains && spanSizeMap.containsKey(key)) {
            // The soft reference may already be cleared by the collector, in which case the code
            // falls through to a fresh render.
            Bitmap bitmap = spanBitmapCache.get(key).get();
            if (bitmap != null) {
                int[] size = spanSizeMap.get(key);
                return new CharacterStyle[]{CommonUtil.createSizedImageSpan(bitmap, size[0], size[1])};
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(fakeBold);
        // The measured width is truncated, e.g. 23.7 becomes 23, and that value sets both the
        // bitmap width and the span width.
        int width = (int) paint.measureText(text);
        if (width > 0 && height > 0) {
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // Centers the font box vertically, e.g. height 30 with top -20 and bottom 6 gives 15 -
            // 13 + 20 = 22.
            int baseline = height / 2 - (fmi.bottom - fmi.top) / 2 - fmi.top;
            Canvas canvas = new Canvas(bm);
            // The direction-wrapped string is drawn, while the cache key is built from the original text.
            String text1 = BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
            canvas.drawText(text1, 0, baseline, paint);
            canvas.save();
            spanBitmapCache.put(key, new SoftReference<>(bm));
            // The size is stored next to the bitmap so a cache hit can rebuild a span of the same
            // dimensions.
            spanSizeMap.put(key, new int[]{width, height});
            CharacterStyle[] imgs = new CharacterStyle[]{
                    CommonUtil.createSizedImageSpan(bm, width, height)
            };
            int totalLength = imgs.length;
            if (totalLength == 1) {
                dest = new CharacterStyle[]{imgs[0]};
            } else {
                List<CharacterStyle> styleList = new ArrayList<>();
                for (int k = 0; k < totalLength; k++) {
                    styleList.add(imgs[k]);
                }
                dest = new CharacterStyle[totalLength];
                styleList.toArray(dest);
            }
        }
        // Still equals the input styles when width or height was not positive.
        return dest;
    }

    public static void clearCaches() {
        // Both caches are cleared together so neither holds keys the other lacks.
        if (spanBitmapCache != null) {
            spanBitmapCache.clearMemory();
        }

        if (spanSizeMap != null) {
            spanSizeMap.clear();
        }
    }
}
