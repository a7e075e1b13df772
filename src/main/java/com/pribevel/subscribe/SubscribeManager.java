package com.pribevel.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.ixvivel.android.common.helper.ActivityTracker;

/**
 * Answers for the web pages: whether a live room screen is open, and restarting the app from its
 * launcher screen.
 */
public class SubscribeManager {

    public static boolean isLiveRoomOnTop() {
        return ActivityTracker.isActivityAlive("com.ixvivel.android.modules.liveroom.LiveRoomActivity")
                || ActivityTracker.isActivityAlive("com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity");
    }

    /** Starts the launcher screen in a new task that replaces every open screen. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
