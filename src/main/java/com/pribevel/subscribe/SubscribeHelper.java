package com.pribevel.subscribe;

import android.content.Context;

import app.util.CommonUtils;

/**
 * The fans-group subscription as the app's other screens see it (CommonUtils' helpers included).
 */
public class SubscribeHelper extends CommonUtils {

    public static boolean isSubscribed(Context context) {
        return FansGroupStore.getInstance().isSubscribed();
    }

    /** Forgets the signed-out user's fans-group state. */
    public static void onLogout(Context context) {
        FansGroupStore.getInstance().reset();
    }
}
