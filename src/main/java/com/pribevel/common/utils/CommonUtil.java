/*
 * Static helpers for bitmaps, inline image spans, date strings, toasts and screen notch checks.
 * Bitmap decoding and creation catch failures and return null or a 1x1 bitmap instead of throwing,
 * with retries after a GC on out-of-memory errors. createImageSpan scales a bitmap to a line
 * height and passes it through createSizedImageSpan and createDrawableSpan into a
 * VerticalImageSpan. parseDate tries four UTC ISO-style patterns in turn, and the format helpers
 * render its result or fall back to fixed strings. makeToast looks up CommonService through
 * ARouter on every call to choose a toast layout, and makeCompatToast wraps that toast according
 * to whether notifications are enabled.
 */
package com.pribevel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pribevel.android.R;
import com.pribevel.common.provider.CommonService;

import app.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
    /**
     * Returns null for a null or recycled bitmap or a non-positive height, and otherwise fixes the
     * height and keeps the aspect ratio: a 200x100 bitmap at heightSize 40 becomes 80x40.
     */
    public static ImageSpan createImageSpan(Bitmap bitmap, int heightSize) {
        if (bitmap != null && !bitmap.isRecycled() && heightSize > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > 0 && height > 0 && width != height) {
                // Multiplying before dividing keeps integer precision: a 30x45 bitmap at height 20
                // gives 20*30/45 = 13.
                int widthSize = heightSize * width / height;
                return createSizedImageSpan(bitmap, widthSize, heightSize);
            } else {
                // Square bitmaps, and any with a zero side, get a heightSize by heightSize box.
                return createSizedImageSpan(bitmap, heightSize, heightSize);
            }
        } else {
            return null;
        }
    }

    public static Bitmap loadBitmapResource(Context context, int resId) {
        // Level 0 means sample size 1, so the first attempt decodes at full size.
        return loadBitmapResourceSampled(context, resId, 0);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // An opacity of -1 is PixelFormat.OPAQUE, so opaque drawables get RGB_565 and all
            // others get ARGB_8888 so that their alpha is kept.
            Config config = drawable.getOpacity() != -1 ? Config.ARGB_8888 : Config.RGB_565;
            // A drawable with no intrinsic size reports -1, Bitmap.createBitmap throws, and
            // createBitmapSafe returns its 1x1 fallback.
            Bitmap bitmap = createBitmapSafe(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // This changes the bounds of the caller's drawable as well, not only of this bitmap.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    // on an out-of-memory error, retries with double the sample size
    private static Bitmap loadBitmapResourceSampled(Context context, int resId, int level) {
        try {
            Options options = new Options();
            // Sample size is 2^level: levels 0, 1, 2 give 1, 2, 4, and each step decodes a quarter
            // of the previous pixel count.
            options.inSampleSize = (int) Math.pow(2.0D, level);
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (Exception e) {
            // A decode exception returns null at once; only an Error leads to a retry.
            return null;
        } catch (Error error) {
            System.gc();
            return loadBitmapResourceSampled(context, resId, level + 1);
        }
    }

    public static ImageSpan createSizedImageSpan(Bitmap bitmap, int width, int height) {
        // The BitmapDrawable's bounds are set in createDrawableSpan, and the span uses them for
        // both its width and its position.
        return createDrawableSpan(new BitmapDrawable(bitmap), width, height);
    }

    public static ImageSpan createDrawableSpan(Drawable drawable, int width, int height) {
        try {
            // The bounds set here are what VerticalImageSpan later reads. A null drawable throws
            // here and yields null.
            drawable.setBounds(0, 0, width, height);
            return new VerticalImageSpan(drawable, ImageSpan.ALIGN_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the largest centered square: a 300x200 source gives wh=200, x=50, y=0, so columns 50
     * to 249 are copied. An odd difference rounds down, so a 301x200 source still gives x=50.
     */
    public static Bitmap cropCenterSquare(Bitmap src) {
        if (src != null && !src.isRecycled()) {
            int h;
            int w = src.getWidth();
            h = src.getHeight();

            int x, y, wh;

            if (w < h) {
                wh = w;
                x = 0;
                y = (h - w) / 2;
            } else {
                wh = h;
                x = (w - h) / 2;
                y = 0;
            }

            // The result is always ARGB_8888 whatever the source config, and it can be the 1x1
            // fallback when allocation fails.
            Bitmap result = createBitmapSafe(wh, wh, Config.ARGB_8888);

            Canvas c = new Canvas(result);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Rect srcRect = new Rect(x, y, x + wh, y + wh);
            Rect desRect = new Rect(0, 0, wh, wh);
            c.drawBitmap(src, srcRect, desRect, paint);

            return result;
        } else {
            return null;
        }
    }

    public static Bitmap decodeBitmapFile(String filePath) {
        Bitmap bm = null;

        File file = new File(filePath);
        // Paths that are missing or name a directory return null without trying to decode.
        if (file.isFile()) {
            if (file.exists()) {
                String realpath = file.getPath();
                try {
                    bm = BitmapFactory.decodeFile(realpath);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return bm;
    }

    public static long parseTimeMillis(String timestamp) {
        Date date = parseDate(timestamp);
        // Returns 0 when none of the patterns parse, which callers cannot tell apart from the
        // epoch.
        return date != null ? date.getTime() : 0L;
    }

    public static Date parseDate(String timestamp) {
        // The first two patterns read a literal Z and rely on the UTC zone set in parseUtcDate,
        // while the last two read a numeric offset from the string itself. Patterns with
        // milliseconds come first, so each form is tried before its variant without milliseconds.
        Date date = parseUtcDate(timestamp, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (date == null) {
            date = parseUtcDate(timestamp, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        if (date == null) {
            date = parseUtcDate(timestamp, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        }

        if (date == null) {
            date = parseUtcDate(timestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        }

        return date;
    }

    public static String formatDate(Date date, String pattern) {
        // Uses Locale.US digits and the device's default time zone. A new formatter per call means
        // no SimpleDateFormat is shared between threads.
        return (new SimpleDateFormat(pattern, Locale.US)).format(date);
    }

    public static String formatDateTimeSeconds(String timestamp) {
        if (CommonUtils.isEmpty(timestamp)) {
            // Empty input returns "00:00", not a date string. Non-empty input that fails to parse
            // becomes time 0 and is formatted as the epoch in local time.
            return "00:00";
        } else {
            long currentTime = parseTimeMillis(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return sdf.format(new Date(currentTime));
        }
    }

    public static String formatDateMinutes(String timestamp) {
        if (CommonUtils.isEmpty(timestamp)) {
            return "00:00";
        } else {
            // Same parsing as formatDateTimeSeconds, without the seconds field.
            long currentTime = parseTimeMillis(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return sdf.format(new Date(currentTime));
        }
    }

    public static String formatDayString(String timestamp) {
        if (CommonUtils.isEmpty(timestamp)) {
            return "00:00";
        } else {
            // Keeps only the local calendar day, and the empty case still returns "00:00".
            long currentTime = parseTimeMillis(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return sdf.format(new Date(currentTime));
        }
    }

    private static Date parseUtcDate(String timestamp, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Any failure, including a null timestamp, returns null so that parseDate moves on to
            // its next pattern.
            return format.parse(timestamp);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatIsoTimestamp(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Produces the first pattern parseDate accepts, so the output parses back to the same
        // millisecond.
        return format.format(timestamp);
    }

    public static String formatTwoDigits(int value) {
        // Negative values clamp to "00"; 7 gives "07", and 123 stays "123" without truncation.
        if (value < 0) {
            return "00";
        } else if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    public static String formatDuration(int duration) {
        // Zero and negative durations give "00:00:00".
        if (duration <= 0) {
            return "00:00:00";
        } else {
            int minutes = duration / 60;
            String durationForamt;
            // Under an hour, the hours field is fixed at 00: 125 seconds gives minutes 2 and
            // seconds 5, so "00:02:05".
            if (minutes < 60) {
                int second = duration % 60;
                durationForamt = "00:" + formatTwoDigits(minutes) + ":" + formatTwoDigits(second);
            } else {
                int hour = minutes / 60;
                // From 100 hours (360000 seconds) upward, the output is capped at "99:59:59".
                if (hour > 99) {
                    durationForamt = "99:59:59";
                } else {
                    minutes = minutes % 60;
                    // For 3725 seconds: minutes 62, hour 1, minutes 2, and seconds 3725-3600-120 =
                    // 5, which gives "01:02:05".
                    int second = duration - hour * 3600 - minutes * 60;
                    durationForamt = formatTwoDigits(hour) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(second);
                }
            }
            return durationForamt;
        }
    }

    // retries once after a GC on OutOfMemoryError, falls back to a 1x1 bitmap
    private static Bitmap createBitmapSafe(int width, int height, Config config) {
        // bitmap stays null on an exception such as a non-positive size, or when the retry also
        // runs out of memory; the ALPHA_8 1x1 bitmap below is then returned instead of null.
        Object bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();

            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError outOfMemoryError_1) {
                ;
            }
        } catch (Exception exception) {
            ;
        }

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }

        return (Bitmap) bitmap;
    }

    //获取当前时间 东八区，（北京时间）
    public static String getCurrentDateTime() {
        String result = "";
        // Returns an empty string only if formatting throws. The zone is fixed, so the result does
        // not depend on the device's time zone setting.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date currentTime = new Date();
            result = sdf.format(currentTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    //获取当前的时分秒
    public static String getCurrentTimeGmt8() {
        String result = "";
        // Same fixed zone as getCurrentDateTime, keeping only the time of day.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date currentTime = new Date();
            result = sdf.format(currentTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * A GameLivingActivity context is checked before night mode, and either one selects the black layout. Both
     * layouts are shown centered.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if (commonService != null && commonService.isGameLivingActivity(context)) {
            return makeBlackToast(context, text, duration);
        } else if (commonService != null && commonService.isNightMode()) {
            return makeBlackToast(context, text, duration);
        } else {
            // Inflated with no parent. The layout must hold a TextView with id tv_message, or
            // setText throws a NullPointerException.
            View view = LayoutInflater.from(context).inflate(R.layout.nn_default_toast_style, null);
            TextView textView = view.findViewById(R.id.tv_message);
            textView.setText(text);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);

            return toast;
        }
    }

    private static Toast makeBlackToast(Context context, CharSequence text, int duration) {
        // Built the same way as the default branch of makeToast; only the layout differs.
        View view = LayoutInflater.from(context).inflate(R.layout.nn_black_toast_style, null);
        TextView textView = view.findViewById(R.id.tv_message);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    static RealTimePlaybackManager.ToastCompat makeCompatToast(Context context, CharSequence text, int duration) {
        // Both branches wrap the same toast from makeToast; only the wrapper class depends on
        // whether the app may post notifications.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return new RealTimePlaybackManager.ModernToast(makeToast(context, text, duration));
        } else {
            return new RealTimePlaybackManager.LegacyToast(makeToast(context, text, duration));
        }
    }

    public static boolean isHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            // Loads a vendor helper class by name and calls its static method through reflection,
            // so the invoke target is ignored. A missing class or method, or any other failure, is
            // logged and leaves false.
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            ret = (Boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean isFtFeatureSupported(Context context) {
        boolean isSupported = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Same reflective approach, passing a fixed int flag to a static feature query; any
            // failure gives false.
            Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
            isSupported = (Boolean) FtFeature.getMethod("isFeatureSupport", int.class).invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSupported;
    }

    public static boolean hasNotch(Context context) {
        try {
            // Below API 26, and on devices whose system properties match none of the three checks,
            // the result is false. The checks run in a fixed order, so the first property found
            // decides which query is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(RomUtils.getSystemProperty("ro.build.version.opporom"))) {
                    return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                } else if (RomUtils.isHuawei()) {
                    return isHuaweiNotch(context);
                } else if (!TextUtils.isEmpty(RomUtils.getSystemProperty("ro.vivo.os.version"))) {
                    return isFtFeatureSupported(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Bitmap decodeSampledBitmap(File srcFile, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        // A null or missing file returns null before any decoding is done.
        if (srcFile == null || !srcFile.exists()) {
            return bitmap;
        }

        String bitmapPath = srcFile.getPath();
        Options options = new Options();

        // When either limit is zero or negative, the file is decoded at full size with default
        // options.
        if (maxWidth > 0 && maxHeight > 0) {
            options.inJustDecodeBounds = true;
            // While inJustDecodeBounds is set, decodeFile returns no bitmap and only fills
            // outWidth and outHeight. A file that is not an image leaves them at -1, so scale
            // stays 1.
            BitmapFactory.decodeFile(bitmapPath, options);
            int picWidth = options.outWidth;
            int picHeight = options.outHeight;

            int scale = 1;
            if (picWidth > maxWidth || picHeight > maxHeight) {
                // Example: 4000x3000 into 1000x1000 gives sample size 4 (1000x750), the smallest
                // power of two whose result fits both limits.
                while (picWidth / scale > maxWidth || picHeight / scale > maxHeight) {
                    scale *= 2;
                }
            }

            options.inSampleSize = scale;
            // Must be cleared, or the second decode would again return only the bounds.
            options.inJustDecodeBounds = false;
        }

        try {
            bitmap = BitmapFactory.decodeFile(bitmapPath, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    public static long parseTimeWithPattern(String timeString, String timePattern) {
        long timeInMillis = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(timePattern, Locale.US);
            // Unlike parseDate, this parses in the device's default time zone, and any failure
            // returns 0.
            Date date = dateFormat.parse(timeString);
            timeInMillis = date.getTime();
        } catch (Exception ex) {
            ;
        }
        return timeInMillis;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        // Uses a fixed quality of 98, which the lossless PNG format ignores.
        return saveBitmapWithQuality(bitmap, filePath, format, 98);
    }

    public static boolean saveBitmapWithQuality(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        // A null bitmap or an empty path returns false without touching the file system.
        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        FileOutputStream stream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // A bare file name has no parent, so new File(null) throws and the method returns
                // false through the catch.
                String directory = file.getParent();
                File directoryFile = new File(directory);
                if (!directoryFile.exists()) {
                    directoryFile.mkdirs();
                }
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            if (!bitmap.compress(format, quality, stream)) {
                // Returning here still runs the finally block, so the stream is closed on every
                // path.
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable throwable) {
                ;
            }
        }

        return true;
    }
}
