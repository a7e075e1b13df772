package com.pribevel.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up for screens with a text field: the content resizes above the keyboard.
 */
public class ActivityUtils {

    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
