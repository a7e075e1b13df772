package com.ixvivel.android.common.helper.animation.config;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device's animator duration scale (developer options) turns animations off.
 */
public class AnimationConfig {

    public static boolean isAnimationDisabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) == 0f;
    }
}
