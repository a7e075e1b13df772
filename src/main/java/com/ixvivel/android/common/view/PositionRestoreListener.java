/*
 * Animator listener that moves the target view back to the x it had when the listener was made,
 * once the animation ends. The MarqueeLayout argument is not stored.
 */
package com.ixvivel.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PositionRestoreListener extends AnimatorListenerAdapter {

    final float startX;
    final View target;

    PositionRestoreListener(MarqueeLayout marqueeLayout, View view, float x) {
        this.target = view;
        this.startX = x;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.target.setX(this.startX);
    }
}
