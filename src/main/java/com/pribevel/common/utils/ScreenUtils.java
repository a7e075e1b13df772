/*
 * Answers layout questions from the display: unit conversion, app-area and real display sizes,
 * bars and cutouts, widths for the room layouts, the screen-capture stream size, orientation and
 * right-to-left handling, the soft keyboard, and a few app and device states. Most sizes come
 * through metrics, which reads the context's display metrics or the system's for a null context,
 * and through realSize for the whole display, so context-free overloads can differ from those
 * given a context. The room width helpers take the screen width from the caller and combine it
 * with cutout and bar insets read live. init stores a snapshot in static fields, while the getters
 * read the display each time. The install check runs on a new thread and answers on the main
 * looper.
 */
package com.pribevel.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;

/**
 * Screen sizes and units, the soft keyboard, orientation, layout widths of the room screens and a
 * few app and device states.
 */
public class ScreenUtils {

    /**
     * Receives the result of checkAppInstalled on the main thread.
     */
    public interface IsInstalledCallback {
        void onChecked(boolean isInstalled);
    }

    /**
     * Redeclares the same single method, so implementers of either name supply onChecked.
     */
    public interface InstallCheckCallback extends IsInstalledCallback {
        void onChecked(boolean installed);
    }

    /**
     * Lets a caller implement onResult alone; the default onChecked forwards to it, so this type
     * can be passed wherever an IsInstalledCallback is taken.
     */
    public interface InstallCallback extends IsInstalledCallback {
        void onResult(boolean exist);

        @Override
        default void onChecked(boolean installed) {
            onResult(installed);
        }
    }

    /**
     * Snapshot written only by init and its aliases; it does not follow a later rotation or resize
     * until init runs again.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    private static DisplayMetrics metrics(Context context) {
        // Without a context the system resources are used, so every null-context overload below
        // reads the system display metrics.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5dp at density 2.625 is 3.94, so 4.
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int pxToDp(Context context, float px) {
        // The inverse, also rounded: 1080px at density 2.625 is 411.4, so 411dp.
        return Math.round(px / metrics(context).density);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    // ---- sizes ----

    public static void init(Context context) {
        DisplayMetrics dm = metrics(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static void initDisplayMetrics() {
        init(null);
    }

    public static void initScreenSize() {
        init(null);
    }

    public static void initScreenSize(Context context) {
        init(context);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getFullScreenWidth(Context context) {
        return getRealScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /** real: the whole display, bars included; else the area apps get. */
    public static int getScreenHeight(Context context, boolean real) {
        return real ? getRealScreenHeight(context) : getScreenHeight(context);
    }

    /** The shorter side of the screen, for square and side panels. */
    public static int getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        // Independent of orientation: 1080 for both 1080x2340 and 2340x1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    private static Point realSize(Context context) {
        Point point = new Point();
        if (context != null) {
            // getRealSize includes the system bars; the null-context branch below falls back to
            // the app area from metrics, which can be smaller.
            getWindowManager(context).getDefaultDisplay().getRealSize(point);
        } else {
            DisplayMetrics dm = metrics(null);
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    public static int getRealScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return realSize(context).y;
    }

    /** With portrait true, the longer side whatever the orientation. */
    public static int getRealScreenHeight(Context context, boolean portrait) {
        Point size = realSize(context);
        // In landscape on a 2340x1080 display, portrait true gives 2340, false gives 1080.
        return portrait ? Math.max(size.x, size.y) : size.y;
    }

    public static int getLandscapeScreenWidth(Context context) {
        Point size = realSize(context);
        return Math.max(size.x, size.y);
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static int getRealScreenWidthDp(Context context) {
        return pxToDp(context, getRealScreenWidth(context));
    }

    public static int getUsableWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getContentWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** The density as a whole scale, e.g. 3 for xxhdpi. */
    public static int getScreenScale() {
        return Math.round(metrics(null).density);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp when the platform resource is missing, e.g. 72px at density 3.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24f);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // This reads the platform dimension, which can be non-zero while no bar takes space;
        // hasNavigationBar tells whether it does.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the display is taller (or wider) than the area apps get, i.e. a bar takes space. */
    public static boolean hasNavigationBar(Context context) {
        Point real = realSize(context);
        DisplayMetrics dm = metrics(context);
        // E.g. a real 1080x2400 against an app area of 1080x2274 gives true; when both sizes are
        // equal it gives false.
        return real.y > dm.heightPixels || real.x > dm.widthPixels;
    }

    public static boolean isNavigationBarShown(Context context) {
        return hasNavigationBar(context);
    }

    /** The bar height as a right margin when the bar sits at the side in landscape. */
    public static int getNavigationBarMargin(Context context, int navigationBarHeight) {
        // Gives the passed height only in landscape with a bar taking space, else 0.
        return isScreenLandscape(context) && hasNavigationBar(context) ? navigationBarHeight : 0;
    }

    public static boolean needsBottomOffset(Context context) {
        // The portrait counterpart of getNavigationBarMargin: a bar taking space outside
        // landscape.
        return hasNavigationBar(context) && !isScreenLandscape(context);
    }

    public static int getBottomOffset(Context context) {
        return getNavigationBarHeight(context);
    }

    /** The window's visible height, without the status bar. */
    public static int getContentHeight(Activity activity) {
        Rect rect = new Rect();
        // The visible frame leaves out the status bar and any part covered by the soft keyboard.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // A zero height, as before the window is laid out, falls back to screen height minus
        // status bar height.
        return height > 0 ? height : getScreenHeight(activity) - getStatusBarHeight(activity);
    }

    public static int getActivityHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        int height = content != null ? content.getHeight() : 0;
        // The content view measures 0 until its first layout, hence the fallback to the window
        // frame.
        return height > 0 ? height : getContentHeight(activity);
    }

    // ---- notch and full display ----

    /** Screens longer than 16:9 count as full display. */
    public static boolean isFullDisplay(Context context) {
        Point size = realSize(context);
        // Compares long/short with 16/9 without division: 2340x1080 gives 21060 > 17280, true;
        // exactly 1920x1080 gives 17280 against 17280, false.
        return Math.max(size.x, size.y) * 9 > Math.min(size.x, size.y) * 16;
    }

    public static boolean isFullScreenDevice(Context context) {
        return isFullDisplay(context);
    }

    public static boolean isNotchScreen(Context context) {
        return getNotchHeight(context) > 0;
    }

    public static boolean hasNotch(Context context) {
        return isNotchScreen(context);
    }

    /** The cutout depth in pixels; 0 without a cutout. */
    public static int getNotchHeight(Context context) {
        // Only an Activity has a window to read insets from, and the cutout API needs API 28;
        // other cases give 0.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the view is attached to a window, so early calls
            // also give 0.
            android.view.WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                android.view.DisplayCutout cutout = insets.getDisplayCutout();
                // Takes the deepest of the four sides, so a cutout on any edge is counted.
                return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
            }
        }
        return 0;
    }

    public static int getSideInset(Context context) {
        // Side insets reuse the cutout depth, so each width helper below that subtracts it depends
        // on the window being attached.
        return getNotchHeight(context);
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Landscape room screens use the real size when a cutout or a bar would otherwise be left out. */
    public static boolean useRealSize(Context context) {
        // True when a cutout is found or a bar takes space.
        return isNotchScreen(context) || hasNavigationBar(context);
    }

    // ---- room layout widths (pixels, from the screen width given) ----

    /** The landscape chat column: 40% of the width. */
    public static int getChatWidth(Context context, int screenWidth) {
        // Integer arithmetic: a width of 2340 gives 936.
        return screenWidth * 2 / 5;
    }

    public static int getLandscapeChatWidth(Context context, int screenWidth) {
        return getChatWidth(context, screenWidth);
    }

    /** In theatre mode the chat takes what the 16:9 video leaves of the width. */
    public static int getTheaterChatWidth(Context context, int screenWidth) {
        int video = getVideoWidth(context, screenWidth);
        // With 2340 wide and a short side of 1080 the video is 1920 and leaves 420, but the floor
        // of half the chat width, 468, wins.
        return Math.max(screenWidth - video, getChatWidth(context, screenWidth) / 2);
    }

    /** The width of a 16:9 video as high as the screen's shorter side. */
    public static int getVideoWidth(Context context, int screenWidth) {
        int shortSide = getScreenSize(context);
        // 1080 * 16 / 9 = 1920, capped at the given width so the video never exceeds it.
        return Math.min(screenWidth, shortSide * 16 / 9);
    }

    public static int getGameVideoWidth(Context context, int screenWidth) {
        return getVideoWidth(context, screenWidth);
    }

    /** Width left beside the side insets. */
    public static int getAvailableWidth(Context context, int screenWidth) {
        // Subtracts one inset; getGameAvailableWidth below subtracts it at both sides.
        return screenWidth - getSideInset(context);
    }

    public static int getGameAvailableWidth(Context context, int screenWidth) {
        return screenWidth - 2 * getSideInset(context);
    }

    /** The chat panel for a width in dp, in pixels. */
    public static int getChatPanelWidth(Context context, int widthDp) {
        return dp2px(context, widthDp);
    }

    public static int getFullChatPanelWidth(Context context, int widthDp) {
        // E.g. 300dp at density 3 is 900px, plus the cutout depth.
        return dp2px(context, widthDp) + getSideInset(context);
    }

    /** The side panel of the landscape player: a third of the width. */
    public static int getSidePanelWidth(Context context, int screenWidth) {
        return screenWidth / 3;
    }

    /** The picture-in-picture window: a third of the width. */
    public static int getPipWidth(Context context, int screenWidth) {
        return screenWidth / 3;
    }

    public static int getRightSpace(Context context, int screenWidth) {
        return getSideInset(context);
    }

    /** The padding kept at each side of a slide of the given length: a tenth, at least 16dp. */
    public static int getSidePadding(Context context, int length) {
        // A length of 1080 gives 108, above 16dp (48px at density 3); below a length of 480px the
        // 48px floor wins.
        return Math.max(length / 10, dp2px(context, 16f));
    }

    public static int getBottomInset(Context context, int maxEdge) {
        // Gives the bar height in portrait when a bar takes space, else 0.
        return needsBottomOffset(context) ? getNavigationBarHeight(context) : 0;
    }

    /** Dialogs take the whole width up to 375dp. */
    public static int getDialogWidth(Context context) {
        // At density 3 the cap is 1125px, so a 1080px-wide screen gives 1080.
        return Math.min(getScreenWidth(context), dp2px(context, 375f));
    }

    /** A design width in dp (made for 375dp) scaled to this screen, in pixels. */
    public static int scaleWidth(Context context, int screenWidthDp) {
        // A 100dp design on a 411dp screen becomes 100 * 411 / 375 = 109.6dp, then pixels at the
        // device density.
        return dp2px(context, screenWidthDp * (float) getScreenWidthDp(context) / 375f);
    }

    // ---- screen-capture stream size ----

    /** The capture width: the shorter side, at most 720. */
    public static int getVideoWidth(Context context) {
        // Halving and doubling in integers rounds down to an even number: a short side of 715
        // gives 714, anything of 720 or more gives 720.
        return Math.min(720, getScreenSize(context)) / 2 * 2;
    }

    public static int getVideoHeight(Context context) {
        Point size = realSize(context);
        // Kept at least 1 so the division below is never by zero.
        int shortSide = Math.max(1, Math.min(size.x, size.y));
        // Keeps the display's aspect: 2340x1080 with width 720 gives 2340 * 720 / 1080 = 1560,
        // then rounded down to even.
        return Math.max(size.x, size.y) * getVideoWidth(context) / shortSide / 2 * 2;
    }

    public static int getVideoBitrate(Context context) {
        // 2048000 once the width reaches 720, else 1228800.
        return getVideoWidth(context) >= 720 ? 2000 * 1024 : 1200 * 1024;
    }

    // ---- orientation and direction ----

    public static boolean isLandscape() {
        // Reads the system configuration, not the app's; isScreenLandscape uses the given context.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return isScreenLandscape(context);
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        // Counts a smallest width of 600dp or more, read from the system configuration, as a
        // tablet.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isRtl() {
        // Follows the default locale, not a view's or the configuration's layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        return isRtl();
    }

    public static boolean isRightToLeft() {
        return isRtl();
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    public static boolean isAutoRotateOn(Context context) {
        // The setting is read with 0 as default, so an absent value counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        return isAutoRotateOn(context);
    }

    public static void lockPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void enterFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideNavigation(Activity activity) {
        // Sticky immersive mode lets the bar return on a swipe and hide again by itself.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    // ---- views ----

    /** Mirrors a view for right-to-left languages. */
    public static void adjustView(View view) {
        // Rotating 180 degrees about the vertical axis mirrors the whole view, drawing included;
        // nothing here turns it back for left-to-right.
        if (view != null && isRtl()) view.setRotationY(180f);
    }

    public static void adaptView(View view) {
        // Unlike adjustView this sets the layout direction, so children are placed right to left
        // without mirroring their content.
        if (view != null) view.setLayoutDirection(isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public static void adjustViewSize(View view) {
        adaptView(view);
    }

    public static void adjustImageView(ImageView view) {
        adjustView(view);
    }

    /** Pages of a pager run right to left in RTL languages. */
    public static void setupViewPager(View pager) {
        adjustView(pager);
    }

    public static boolean needsAdaptation() {
        return isRtl();
    }

    public static void setSoftwareLayer(View view) {
        // A software layer draws this view without hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // ---- soft keyboard ----

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        // Focus comes first, since the input method serves the focused view.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        // The view is used only for its window token, so any view in the same window works.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // Without a focused view the decor view still supplies the window's token.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** The keyboard counts as shown when it covers more than a fifth of the window. */
    public static boolean isSoftInputShown(Activity activity) {
        if (activity == null) return false;
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getRootView().getHeight();
        // A root 2400px high with a visible bottom at 1500 leaves 900 below it, more than 480, so
        // the keyboard counts as shown.
        return height > 0 && height - rect.bottom > height / 5;
    }

    public static boolean isSoftKeyboardShown(Activity activity) {
        return isSoftInputShown(activity);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return isSoftInputShown(activity);
    }

    // ---- app and device ----

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName(Context context) {
        // From API 28 the name comes straight from the platform; earlier the running processes are
        // searched by pid, and the package name is the last resort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am != null ? am.getRunningAppProcesses() : null;
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == android.os.Process.myPid()) return info.processName;
            }
        }
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            // Throws NameNotFoundException for a package that is not installed or not visible to
            // this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Checks off the main thread and answers on it. */
    public static void checkAppInstalled(final Context context, final String packageName, final IsInstalledCallback callback) {
        // The lambda adapts the public callback to the private Answer type.
        check(context, packageName, installed -> callback.onChecked(installed));
    }


    private interface Answer {
        void on(boolean installed);
    }

    private static void check(final Context context, final String packageName, final Answer answer) {
        // Returns without starting a thread only when answer is null.
        if (answer == null) return;
        // The handler is bound to the main looper, so the answer is posted there whichever thread
        // called.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; the lookup runs there and only the answer goes to the
        // main thread.
        new Thread(() -> {
            final boolean installed = isAppInstalled(context, packageName);
            main.post(() -> answer.on(installed));
        }).start();
    }

    private static boolean isForegroundProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am != null ? am.getRunningAppProcesses() : null;
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Only the process named after the package is matched, and the answer comes from the
            // first such entry.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        return context != null && isForegroundProcess(context);
    }

    public static boolean isForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppBackground(Context context) {
        return !isAppForeground(context);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a power service this gives false.
        return pm != null && pm.isInteractive();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which gives false.
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Devices that can capture the screen for a game live: API 21 and up. */
    public static boolean isSupportedDevice(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The first thermal zone in whole degrees Celsius; 0 when it cannot be read. */
    public static int getTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            int value = Integer.parseInt(reader.readLine().trim());
            // Values above 1000 are divided by 1000: 45000 gives 45, while 45 stays 45.
            return value > 1000 ? value / 1000 : value;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a URL
            // no app can open throws and is ignored.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** A video length label: the formatted duration, or "00:00" when there is none. */
    public static String formatDurationLabel(String duration) {
        // Both null and "" give "00:00".
        return TextUtils.isEmpty(duration) ? "00:00" : duration;
    }
}
