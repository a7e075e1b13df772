/*
 * Morphs the button by animating a fraction from 0 to 1 and, on each frame, blending the corner
 * radius of a fresh GradientDrawable background and the layout width and height from their
 * starting values toward those in Params. The colour is not animated: the new background takes
 * params.color at once. A new morph cancels the running one and starts from the button's current
 * size.
 */
package com.ixvivel.android.common.view.morphingbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A button that morphs its size, corner radius and colour to the given Params over their duration
 * (the record button: a circle while idle, a rounded square while recording).
 */
public class MorphingButton extends Button {
    private int cornerRadius;
    private ValueAnimator morphAnimator;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(final Params params) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(params.color);
        setBackground(drawable);
        final int fromWidth = getWidth();
        final int fromHeight = getHeight();
        // The start radius is the previous morph's target, kept in cornerRadius, so the first
        // morph starts from 0.
        final int fromRadius = cornerRadius;
        if (morphAnimator != null) {
            morphAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(params.duration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Each value is start + (target - start) * f; a width going from 100 to 60 at f 0.5
            // gives 80.
            drawable.setCornerRadius(fromRadius + (params.cornerRadius - fromRadius) * f);
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Without layout params only the radius changes.
            if (lp != null) {
                lp.width = (int) (fromWidth + (params.width - fromWidth) * f);
                lp.height = (int) (fromHeight + (params.height - fromHeight) * f);
                setLayoutParams(lp);
            }
        });
        // Stored before the animation runs, so a morph that interrupts this one starts its radius
        // from this target.
        cornerRadius = params.cornerRadius;
        morphAnimator = animator;
        animator.start();
    }

    public static class Params {
        /**
         * Fields stay 0 until set through the chained setters.
         */
        int duration;
        int cornerRadius;
        int width;
        int height;
        int color;
        int colorPressed;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }
    }
}
