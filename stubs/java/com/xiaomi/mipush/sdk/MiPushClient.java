// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), a push service no registry serves:
// registering needs Xiaomi's push service, which is not here: registerPush keeps the app id and
// key and no registration id ever comes; unregisterPush forgets them.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void unregisterPush(Context context) {
        appId = null;
        appKey = null;
    }

    public static String getRegId(Context context) {
        return null;
    }
}
