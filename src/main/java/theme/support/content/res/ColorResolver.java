package theme.support.content.res;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util.ui.StatusBarUtil;
import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

/**
 * Looks up the colours and drawables of the current skin. The app ships its skins as resources
 * named "<skin>_<name>" (e.g. night_theme_color_...): with such a skin chosen, a resource that
 * has a skinned twin resolves to the twin, any other to itself.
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

    /** The "<skin>_<name>" twin of resId while a prefix skin is chosen and the twin exists. */
    static int skinned(Context context, int resId) {
        SkinPreference preference = SkinPreference.getInstance();
        if (resId == 0 || preference == null
                || preference.getSkinStrategy() != SkinCompatManager.SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN
                || preference.getSkinName().isEmpty()) {
            return resId;
        }
        try {
            android.content.res.Resources res = context.getResources();
            int twin = res.getIdentifier(preference.getSkinName() + "_" + res.getResourceEntryName(resId),
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return twin != 0 ? twin : resId;
        } catch (android.content.res.Resources.NotFoundException e) {
            return resId;
        }
    }

    /** Colour of resId; the context's application is kept for getInstance().getColor. */
    public static int getColor(Context context, int resId) {
        remember(context);
        return ContextCompat.getColor(context, skinned(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        remember(context);
        return ContextCompat.getDrawable(context, skinned(context, resId));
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
        return ContextCompat.getColor(appContext, skinned(appContext, resId));
    }
}
