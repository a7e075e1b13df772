/*
 * Every public method ends in showToast(Context, CharSequence, int), either directly or through
 * the resource-id overload, which first turns the id into text. That method picks a context and
 * wraps building the toast in a Runnable. It runs the Runnable at once or posts it through the
 * shared main-thread Handler. The placement from setGravity is static and is read when the
 * Runnable runs, not when showToast is called, so a posted toast takes whatever placement is
 * current at that moment.
 */
package com.pribevel.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short texts as toasts on the main thread, from any thread. Calls without a Context use the
 * application (AppGlobals). Empty texts show nothing. Durations are Toast.LENGTH_SHORT (0) or
 * Toast.LENGTH_LONG (1).
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whatever thread first
     * loads the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * -1 means no placement was set, so toasts keep Toast's default position; any other value goes
     * to setGravity together with the two offsets.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    /** Sets where later toasts appear, as Toast.setGravity. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        // Stays in effect for every later toast until called again; passing -1 as gravity returns
        // to the default position.
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        // The application context is preferred so the posted Runnable keeps no reference to the
        // caller's Activity. The given context is used when getApplicationContext returns null,
        // and AppGlobals when no context is given.
        final Context app = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context
                : AppGlobals.getContext();
        // With no context at all, or with null or empty text, the call returns before anything is
        // built or posted.
        if (app == null || TextUtils.isEmpty(text)) return;
        Runnable show = () -> {
            // Any duration other than LENGTH_LONG, such as 5 or -1, becomes LENGTH_SHORT.
            Toast toast = Toast.makeText(app, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        };
        // On the main thread the toast shows synchronously; from any other thread it is queued, so
        // the caller returns before it appears.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else MAIN.post(show);
    }

    public static void showToast(Context context, int resId, int duration) {
        Context c = context != null ? context : AppGlobals.getContext();
        // The string is read from the caller's own context, before the application-context swap.
        // An unknown id makes getString throw Resources.NotFoundException.
        if (c != null) showToast(c, c.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Text-only forms pass null, so showToast falls back to AppGlobals; the overloads below only
     * choose the context and the duration.
     */
    public static void showToast(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showToast(CharSequence text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void show(CharSequence text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(CharSequence text) {
        showToast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(CharSequence text) {
        showToast(null, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text, int duration) {
        showToast(null, text, duration);
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shown like any other short toast; nothing in the call marks it as an error.
     */
    public static void showErrorToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * These resource forms all go through the resource-id overload, so a null context reads the
     * string from AppGlobals.
     */
    public static void showToastRes(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showTextRes(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showResource(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showResToast(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }
}
