/*
 * Fades a bubble by setting its alpha between a start and an end value, reshaped by the inherited
 * interpolator when one is set.
 */
package com.ixvivel.android.common.view.glbubble.animation;

import com.ixvivel.android.common.view.glbubble.BubbleParticle;

public class AlphaAnimation extends BubbleAnimation {

    private float startValue;
    private float endValue;

    public AlphaAnimation(float start, float end, long startTime, long duration) {
        super(startTime, duration);
        this.startValue = start;
        this.endValue = end;
    }

    @Override
    protected void applyValue(BubbleParticle bubble, float factor) {
        if (interpolator != null) {
            bubble.alpha = (endValue - startValue) * interpolator.getInterpolation(factor) + startValue;
        }
        else {
            bubble.alpha = (endValue - startValue) * factor + startValue;
        }
    }
}
