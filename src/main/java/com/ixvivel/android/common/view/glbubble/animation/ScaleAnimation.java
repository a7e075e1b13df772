/*
 * Changes a bubble's scale linearly from a start value to an end value across the animation
 * window, optionally reshaped by the shared interpolator.
 */
package com.ixvivel.android.common.view.glbubble.animation;

import com.ixvivel.android.common.view.glbubble.BubbleParticle;

public class ScaleAnimation extends BubbleAnimation {
    private float startValue;
    private float endValue;

    public ScaleAnimation(float start, float end, long startTime, long duration) {
        super(startTime, duration);
        this.startValue = start;
        this.endValue = end;
    }

    @Override
    public void applyValue(BubbleParticle bubble, float factor) {
        if (interpolator != null) {
            // Linear blend: start 0.5, end 1.5 and factor 0.25 give 0.75. An interpolator may
            // return values outside 0 to 1 and push the scale beyond either end.
            bubble.scale = (endValue - startValue) * interpolator.getInterpolation(factor) + startValue;
        }
        else {
            bubble.scale = (endValue - startValue) * factor + startValue;
        }
    }
}
