/*
 * Holds the value at 0.1 for the first half of the animation, then follows input directly; e.g.
 * 0.3 gives 0.1 and 0.7 gives 0.7.
 */
package com.ixvivel.android.modules.me.theme_v2;

import android.view.animation.Interpolator;

public final class ThemeProgressInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (double)input < 0.5D ? 0.1F : input;
    }
}
