/*
 * Application class that runs shared initialization, acts as the AppHost through which analytics
 * events reach AppsFlyerManager, and clears the image cache under memory pressure. AppsFlyer and
 * the install-referrer tracker are created only in the process named com.streamapp.android; in
 * other processes appsFlyerManager stays null and logEvent only ever logs the referrer event.
 */
package com.ixvivel.android.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.LocaleHelper;
import com.ixvivel.android.common.helper.image.AppHost;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Do some application initialization.
 */

public class DistributeApplication extends Application implements AppHost {

    private AppsFlyerManager appsFlyerManager;

    @Override
    public void logEvent(String eventName, Map<String, Object> eventArgs) {
        // Events with a manager handler go to dispatch; everything else falls through, and only
        // NN_INSTALL_REFERRER with a non-empty referrer is logged, URL-encoded, as a google_play
        // event. Other events are dropped.
        if (appsFlyerManager != null && appsFlyerManager.hasHandler(eventName)) {
            appsFlyerManager.dispatch(eventName, eventArgs);
        } else if ("NN_INSTALL_REFERRER".equals(eventName) && eventArgs != null) {
            String v = (String)eventArgs.get("referrer");
            if (CommonUtils.isNotEmpty(v)) {
                AppLogger.logEvent(this, "google_play", "referrer", CommonUtils.urlEncode(v), (Map) null);
            }
        }
    }

    @Override
    public Application getApplication() {
        return this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate and before classes from secondary dex
        // files are loaded.
        androidx.multidex.MultiDex.install(this);

        // Stop the finalizer watchdog daemon on API 23 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                // Reflection on a platform-internal class: stop is declared on the superclass, and
                // the static INSTANCE field holds the running daemon. Any failure, such as a
                // missing class or method, is printed and ignored.
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                method.invoke(field.get(null));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.getInstance().applyDebugConfiguration(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            AppInitHelper.init(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String processName = ScreenUtils.getProcessName(this);
        if ("com.streamapp.android".equals(processName)) {
            appsFlyerManager = new AppsFlyerManager(this);
            new GoogleReferrerTracker(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppInitHelper.clearImageCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_LOW clears the cache; other trim levels keep it.
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            AppInitHelper.clearImageCache();
        }
    }
}
