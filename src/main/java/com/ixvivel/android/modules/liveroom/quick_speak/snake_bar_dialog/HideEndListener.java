/*
 * Animator listener that, when the animation it is attached to ends, calls the static
 * afterHideAnimation step with the portrait full-screen view it was constructed with.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideEndListener extends AnimatorListenerAdapter {
    final PortraitFullScreenGameSnackBarChildView view;

    HideEndListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PortraitFullScreenGameSnackBarChildView.afterHideAnimation(this.view);
    }
}
