/*
 * Draws 64x30 rounded "pill" bitmaps that show a level number, and maps levels to nine tiers for
 * colors, upgrade drawables and drawable resource ids. The tier bounds are shared by every
 * mapping: below 4, 4-35, 36-60, 61-80, 81-100, 101-115, 116-130, 131-145, and 146 and up.
 * createLevelBadge always draws a new bitmap. getCachedLevelBadge reuses its outlined badges
 * through a small LRU cache keyed by the raw level. Each bitmap is allocated through
 * createBitmapSafe, which retries once after an out-of-memory error and falls back to a 1x1
 * bitmap.
 */
package com.ixvivel.android.common.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LevelBadgeHelper {

    /**
     * Holds at most 20 entries. The references are weak, so a badge that no caller still holds can
     * be collected; a cleared or recycled entry is redrawn on the next lookup.
     */
    private static LruCache<Integer, WeakReference<Bitmap>> levelBitmapCache =
            new LruCache<>(20);

    public static Bitmap createLevelBadge(int level, int bgColor, int textColor, boolean showBorder) {
        // Clamps to 1..160 so the text stays short enough for the pill, e.g. 0 becomes 1 and 200
        // becomes 160.
        level = level < 1 ? 1 : (level > 160 ? 160 : level);
        // The fourth argument is a height, so (0,0,64,30) covers the whole bitmap while
        // (1,1,62,28) is inset by about one pixel.
        RectF bgRectF = buildRectF(0, 0, 64, 30);
        RectF textRectF = buildRectF(1, 1, 62, 28);
        String text = String.format(Locale.US, "%d", level);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextSize(20f);
        Bitmap bitmap = createBitmapSafe(64, 30, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // With a border, the full pill is filled in textColor first and the inset pill in bgColor
        // over it, leaving a thin textColor ring.
        if (showBorder) {
            paint.setColor(textColor);
            canvas.drawRoundRect(bgRectF, 30, 30, paint);
            paint.setColor(bgColor);
            canvas.drawRoundRect(textRectF, 30, 30, paint);
        } else {
            paint.setColor(bgColor);
            canvas.drawRoundRect(bgRectF, 30, 30, paint);
        }
        float length = paint.measureText(text);
        paint.setColor(textColor);
        // Centers the text horizontally, e.g. a text width of 24 gives x = 20. The y of 22.5 is
        // the baseline inside the 30 px height.
        canvas.drawText(text, (64 - length) / 2, 22.5f, paint);
        return bitmap;
    }

    public static int getLevelBgColor(Context context, int level) {
        Resources res = context.getResources();
        // Tier-1 color is the default, so it also covers levels below 4, including zero and
        // negatives.
        int bgColor = res.getColor(R.color.level_bg_color_1);

        // The tier bounds here must match getLevelUpgradeDrawable, getLevelCircleBgRes and
        // getLevelEnterRoomBgRes.
        if (level >= 4 && level < 36) {
            bgColor = res.getColor(R.color.level_bg_color_2);
        } else if (level >= 36 && level < 61) {
            bgColor = res.getColor(R.color.level_bg_color_3);
        } else if (level >= 61 && level < 81) {
            bgColor = res.getColor(R.color.level_bg_color_4);
        } else if (level >= 81 && level < 101) {
            bgColor = res.getColor(R.color.level_bg_color_5);
        } else if (level >= 101 && level < 116) {
            bgColor = res.getColor(R.color.level_bg_color_6);
        } else if (level >= 116 && level < 131) {
            bgColor = res.getColor(R.color.level_bg_color_7);
        } else if (level >= 131 && level < 146) {
            bgColor = res.getColor(R.color.level_bg_color_8);
        } else if (level >= 146) {
            bgColor = res.getColor(R.color.level_bg_color_9);
        }

        return bgColor;
    }


    public static Drawable getLevelUpgradeDrawable(Context context, int level) {
        Resources res = context.getResources();
        // Starts from the tier-1 drawable, so levels below 4 keep it.
        Drawable drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_1);

        if (level >= 4 && level < 36) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_2);
        } else if (level >= 36 && level < 61) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_3);
        } else if (level >= 61 && level < 81) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_4);
        } else if (level >= 81 && level < 101) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_5);
        } else if (level >= 101 && level < 116) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_6);
        } else if (level >= 116 && level < 131) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_7);
        } else if (level >= 131 && level < 146) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_8);
        } else if (level >= 146) {
            drawable = res.getDrawable(R.drawable.nn_room_level_upgrade_9);
        }

        return drawable;
    }

    public static Bitmap getCachedLevelBadge(Context context, int level) {
        // Looks up by the raw level, while the drawn number is clamped below.
        WeakReference<Bitmap> reference = levelBitmapCache.get(level);
        if (reference != null) {
            Bitmap cachedBitmap = reference.get();
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                return cachedBitmap;
            }
        }
        // The outline and the text both use the level's tier color.
        int borderColor = getLevelBgColor(context, level);
        int textColor = getLevelBgColor(context, level);
        int displayLevel = level < 1 ? 1 : (level > 160 ? 160 : level);
        RectF borderRectF = buildRectF(1, 1, 62, 28);
        String text = String.format(Locale.US, "%d", displayLevel);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextSize(20f);
        // STROKE draws only the outline of the pill, and the style is switched to FILL before the
        // text is drawn.
        paint.setStyle(Paint.Style.STROKE);
        Bitmap bitmap = createBitmapSafe(64, 30, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(borderColor);
        canvas.drawRoundRect(borderRectF, 30, 30, paint);
        float length = paint.measureText(text);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, (64 - length) / 2, 22.5f, paint);
        // Cached under the unclamped level, so for example 200 and 250 get separate entries that
        // look the same.
        levelBitmapCache.put(level, new WeakReference<>(bitmap));
        return bitmap;
    }

    /**
     * Draws a plain filled pill in the given color with no text, inset like the bordered badge's
     * inner shape.
     */
    public static Bitmap createColoredBadge(int colorInt) {
        RectF bgRecF = buildRectF(1, 1, 62, 28);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextSize(20f);
        Bitmap bitmap = createBitmapSafe(64, 30, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(colorInt);
        canvas.drawRoundRect(bgRecF, 30, 30, paint);
        return bitmap;
    }

    /**
     * Converts (left, top, right, height) to edges, e.g. (1,1,62,28) gives left 1, top 1, right
     * 62, bottom 29.
     */
    private static RectF buildRectF(int left, int top, int right, int height) {
        Rect rect = new Rect(left, top, right, top + height);
        return new RectF(rect);
    }

    /**
     * On an out-of-memory error it asks for a collection and tries once more. If that fails too,
     * or any other error is thrown, it returns a 1x1 ALPHA_8 bitmap instead of null.
     */
    private static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (Throwable retryError) {
                retryError.printStackTrace();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }


    /**
     * Returns the tier color for levels below 36 (tier 1 below 4, tier 2 from 4 to 35) and -1 for
     * every higher level.
     */
    public static int getLevelColorOrDefault(Context context, int level) {
        if (level < 4)
            return getLevelBgColor(context, level);
        else if (level < 36) return getLevelBgColor(context, level);
        return -1;
    }

    public static boolean isLevelColorChanged(int old, int newLevel) {
        // Compares resolved colors through the app-wide context, e.g. 35 and 36 fall in different
        // tiers and return true.
        return getLevelBgColor(AppInitHelper.getContext(), old) != getLevelBgColor(AppInitHelper.getContext(), newLevel);
    }

    /**
     * 获取等级对应的圆形等级背景
     *
     * @param level 当前等级
     * @return 图片资源id
     */
    public static int getLevelCircleBgRes(int level) {
        // Any level below 4 falls through to the else branch and gets the tier-1 circle
        // background.
        int levelBg;
        if (level >= 4 && level < 36) {
            levelBg = R.drawable.nn_level_circle_bg_2;
        } else if (level >= 36 && level < 61) {
            levelBg = R.drawable.nn_level_circle_bg_3;
        } else if (level >= 61 && level < 81) {
            levelBg = R.drawable.nn_level_circle_bg_4;
        } else if (level >= 81 && level < 101) {
            levelBg = R.drawable.nn_level_circle_bg_5;
        } else if (level >= 101 && level < 116) {
            levelBg = R.drawable.nn_level_circle_bg_6;
        } else if (level >= 116 && level < 131) {
            levelBg = R.drawable.nn_level_circle_bg_7;
        } else if (level >= 131 && level < 146) {
            levelBg = R.drawable.nn_level_circle_bg_8;
        } else if (level >= 146) {
            levelBg = R.drawable.nn_level_circle_bg_9;
        } else {
            levelBg = R.drawable.nn_level_circle_bg_1;
        }

        return levelBg;
    }

    /**
     * 获取等级对应的进房提醒背景
     *
     * @param level 当前等级
     * @return 图片资源id
     */
    public static int getLevelEnterRoomBgRes(int level) {
        // Same tier bounds as the circle background; levels below 4 get the tier-1 drawable.
        int levelBg;
        if (level >= 4 && level < 36) {
            levelBg = R.drawable.nn_level_enter_room_bg_2;
        } else if (level >= 36 && level < 61) {
            levelBg = R.drawable.nn_level_enter_room_bg_3;
        } else if (level >= 61 && level < 81) {
            levelBg = R.drawable.nn_level_enter_room_bg_4;
        } else if (level >= 81 && level < 101) {
            levelBg = R.drawable.nn_level_enter_room_bg_5;
        } else if (level >= 101 && level < 116) {
            levelBg = R.drawable.nn_level_enter_room_bg_6;
        } else if (level >= 116 && level < 131) {
            levelBg = R.drawable.nn_level_enter_room_bg_7;
        } else if (level >= 131 && level < 146) {
            levelBg = R.drawable.nn_level_enter_room_bg_8;
        } else if (level >= 146) {
            levelBg = R.drawable.nn_level_enter_room_bg_9;
        } else {
            levelBg = R.drawable.nn_level_enter_room_bg_1;
        }

        return levelBg;
    }
}
