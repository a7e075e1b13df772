// Stand-in for Chromium's base library as bundled with WebRTC (org.chromium.base), which no
// registry serves: the application context it keeps.
package org.chromium.base;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
