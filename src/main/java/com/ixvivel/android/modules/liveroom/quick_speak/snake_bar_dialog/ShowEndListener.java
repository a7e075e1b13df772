/*
 * Animator listener that, when its animation ends, calls the static afterShowAnimation step with
 * the portrait full-screen view it was constructed with.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowEndListener extends AnimatorListenerAdapter {
    final PortraitFullScreenGameSnackBarChildView view;

    ShowEndListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PortraitFullScreenGameSnackBarChildView.afterShowAnimation(this.view);
    }
}
