package com.ixvivel.android.modules.playback.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Player helpers: the activity a view's context stands for. */
public class PlayerUtils {

    /** The Activity found by unwrapping the context, or null when there is none. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
