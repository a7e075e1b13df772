/*
 * Interpolator that follows input linearly until 0.8, then jumps straight to 1.
 */
package com.ixvivel.android.modules.playback.player;

import android.view.animation.Interpolator;

public final class ThresholdInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input < 0.8 ? input : 1;
    }
}
