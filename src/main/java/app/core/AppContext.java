/*
 * Keeps the process-wide Application and a debug flag, both set by init, so code without its own
 * Context can reach the application context. init turns on Logger and ARouter logging when isLog
 * is true, then starts ARouter and registers routes.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import app.log.Logger;
import com.alibaba.android.arouter.core.RouteRegister;
import com.alibaba.android.arouter.launcher.ARouter;

public class AppContext {

    private static Application application;
    public static boolean debugMode;

    public static void init(Application application, boolean isLog) {
        AppContext.application = application;
        debugMode = isLog;
        if (isLog){
            Logger.setEnabled(true);

            // openLog and openDebug run before ARouter.init, the order ARouter expects for them to
            // apply.
            ARouter.openLog();
            ARouter.openDebug();
        }

        ARouter.init(AppContext.application);
        RouteRegister.register();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Returns null until init has run.
        return AppContext.application != null ? AppContext.application.getApplicationContext() : null;
    }
}
