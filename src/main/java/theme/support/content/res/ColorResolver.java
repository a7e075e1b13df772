package theme.support.content.res;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util.ui.StatusBarUtil;

/**
 * Looks up the colours and drawables of the current theme. The app ships one theme, so a
 * resource id resolves to the app's own resource.
 */
public class ColorResolver {
    private static final ColorResolver INSTANCE = new ColorResolver();
    private Context appContext;

    public static ColorResolver getInstance() {
        return INSTANCE;
    }

    private static void remember(Context context) {
        if (INSTANCE.appContext == null && context != null) {
            INSTANCE.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Colour of resId; the context's application is kept for getInstance().getColor. */
    public static int getColor(Context context, int resId) {
        remember(context);
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        remember(context);
        return ContextCompat.getDrawable(context, resId);
    }

    public static int resolve(Context context, int resId) {
        return getColor(context, resId);
    }

    public static int resolveColor(Context context, int resId) {
        return getColor(context, resId);
    }

    public static Drawable resolveDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    /** Colours the activity's status bar with the theme colour resId. */
    public static void applyStatusBarColor(Activity activity, int resId) {
        StatusBarUtil.setStatusBarColor(activity, getColor(activity, resId), 0);
    }

    /** Colour of resId, read with the application met by the first static call. */
    public int getColor(int resId) {
        return ContextCompat.getColor(appContext, resId);
    }
}
