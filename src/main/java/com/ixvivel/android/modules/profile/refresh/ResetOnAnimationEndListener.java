/*
 * Clears the layout's animating flag when the release animation ends or is cancelled, so touch and
 * nested pulls can start again.
 */
package com.ixvivel.android.modules.profile.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetOnAnimationEndListener extends AnimatorListenerAdapter {

    final CircleRefreshLayout layout;

    ResetOnAnimationEndListener(CircleRefreshLayout layout) {
        this.layout = layout;
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.animating = false;
    }
}
