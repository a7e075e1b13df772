package com.pribevel.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for code that has no Context at hand (toasts, preferences).
 */
public class AppGlobals {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The application context; null before init. */
    public static Context getContext() {
        return application;
    }
}
