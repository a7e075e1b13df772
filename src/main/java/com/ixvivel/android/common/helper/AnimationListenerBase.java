package com.ixvivel.android.common.helper;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, for listeners that want only some of them.
 */
public abstract class AnimationListenerBase implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
