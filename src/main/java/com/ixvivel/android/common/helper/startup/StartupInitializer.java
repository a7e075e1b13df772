package com.ixvivel.android.common.helper.startup;

import android.content.Context;

import com.pribevel.common.utils.ScreenUtils;

/**
 * The startup work that needs the app context: the screen size and density that ScreenUtils
 * answers from are read once here.
 */
public class StartupInitializer {

    public static void init(Context context) {
        ScreenUtils.init(context);
    }
}
