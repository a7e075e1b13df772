/*
 * Forwards keyboard hiding to ScreenUtils.hideSoftInput, which returns without acting on a null
 * context or view; both methods behave alike.
 */
package com.pribevel.common.utils;

import android.content.Context;
import android.view.View;

/**
 * The soft keyboard, as ScreenUtils handles it.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        ScreenUtils.hideSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        ScreenUtils.hideSoftInput(context, view);
    }
}
