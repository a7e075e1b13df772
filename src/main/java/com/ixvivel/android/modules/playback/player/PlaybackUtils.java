/*
 * Static helpers that find the hosting Activity behind a wrapped Context and switch it to
 * fullscreen, and that format millisecond durations and timestamps as text. Others check
 * subscription status, store the day of month and per-video playback positions in preferences, and
 * filter rapid repeated clicks. Of the methods, only isRapidClick keeps state, in a static
 * timestamp shared by every caller.
 */
package com.ixvivel.android.modules.playback.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.util.CommonUtils;

import com.pribevel.subscribe.SubscribeHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class PlaybackUtils {

    public static boolean enabled = true;
    /**
     * Time of the last click isRapidClick accepted; 0 until the first call.
     */
    private static long lastClickTime;

    /**
     * Unwraps only androidx.appcompat.view.ContextThemeWrapper wrappers, recursively; any other non-AppCompatActivity context yields
     * null.
     */
    private static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
            return getAppCompatActivity(((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 进入全屏
     *
     * @param context
     */
    public static void enterFullscreen(Context context) {
        // hide ActionBar
        ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
        // Requires a context that getAppCompatActivity resolves to an AppCompatActivity; an
        // activity with no support ActionBar just skips the hide, and FLAG_FULLSCREEN is then set
        // on the window of the Activity reached through any ContextWrapper chain.
        if (ab != null) {
            ab.hide();
        }
        // Hide StatusBar
        getActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



    /**
     * 播放时长格式化，包括小时
     */
    public static String formatDurationRounded(long millis) {
        // Zero or negative input gives "00:00:00"; hours are never wrapped, so 100 hours prints as
        // "100:00:00".
        if (millis <= 0) return "00:00:00";
        long duration = millis / 1000;

        // These truncated whole-second parts keep minutes and hours; seconds is replaced below by
        // a rounded-up value.
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);

        // The fractional seconds are rounded up instead of truncated: 61200 ms gives 61.2 % 60 =
        // 1.2, which becomes 2, so the result is "00:01:02".
        long accSeconds = BigDecimal.valueOf((millis / 1000D) % 60).setScale(0, BigDecimal.ROUND_UP).longValue();

        // A remainder above 59 rounds up to 60 and carries: 59500 ms gives 59.5 → 60, so minutes
        // becomes 1 and seconds 0, giving "00:01:00"; 3599500 ms carries on into hours as
        // "01:00:00".
        if (accSeconds >= 60) {
            if (++minutes >= 60) {
                ++hours;
                minutes = 0;
            }
            seconds = 0;
        } else {
            seconds = accSeconds;
        }

        mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds);

        return mFormatter.toString();
    }

    /**
     * Walks the ContextWrapper chain through each base context until an Activity is found; a null
     * context or a chain ending in a non-Activity gives null.
     */
    public static Activity getActivity(Context cxt) {
        if (cxt == null) {
            return null;
        } else if (cxt instanceof Activity) {
            return (Activity) cxt;
        } else if (cxt instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) cxt).getBaseContext());
        }
        return null;
    }

    public static boolean isSubscribed(Context context) {
        // A null context reports not subscribed without calling SubscribeHelper.
        if (context == null) return false;
        return SubscribeHelper.isSubscribed(context);
    }

    /**
     * 播放时长格式化，包括小时
     */
    public static String formatDuration(long duration) {
        // Truncates to whole seconds with no rounding: 3723999 ms gives "01:02:03".
        if (duration <= 0) return "00:00:00";
        duration /= 1000;
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds);
        return mFormatter.toString();
    }

    public static String formatDate(long timeInMs) {
        try {
            // Month-day and 24-hour time in the default time zone; the long is autoboxed and
            // DateFormat.format(Object) accepts a Number as epoch millis, and any exception yields
            // an empty string.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
            return format.format(timeInMs);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 播放时长简略格式化，不足一小时时不包含小时
     *
     * @param duration time in Millis
     */
    public static String formatDurationShort(long duration) {
        // Hours appear only once the truncated total reaches an hour: 59999 ms gives "00:59",
        // 3600000 ms gives "01:00:00", and zero or negative input gives "00:00".
        if (duration <= 0) return "00:00";
        duration /= 1000;
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 3600);

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);

        String timeFormat = "";
        if (hours > 0) {
            timeFormat = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            timeFormat = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

        return timeFormat;
    }

    public static void saveTipDay(Context context) {
        if (context == null) return;

        // Only the day of the month (1–31) from the current local calendar is saved, not the month
        // or year.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        CommonUtils.putPreference(context, "tip_day", day);
    }

    //record position
    public static void clearPlaybackPosition(Context context, String videoId) {
        // Clearing writes 0 under the videoId key rather than removing it, so a cleared video
        // reads back the same as one never saved.
        context.getSharedPreferences("nono_video_player_position", Context.MODE_PRIVATE).edit()
                .putLong(videoId, 0L).apply();
    }

    public static long getPlaybackPosition(Context context, String videoId) {
        // Returns 0 when no position is stored for this videoId.
        return context.getSharedPreferences("nono_video_player_position", Context.MODE_PRIVATE)
                .getLong(videoId, 0L);
    }

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click under 500 ms after the last accepted one is rapid and leaves lastClickTime
        // unchanged, so a burst is timed from its first click; a zero or negative gap (same
        // millisecond, clock moved back) is accepted and resets the time, and the first call
        // always passes because the gap from 0 is huge.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
