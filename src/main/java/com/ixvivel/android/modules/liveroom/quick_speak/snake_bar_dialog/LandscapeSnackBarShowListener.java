/*
 * Passes the end of the animation it listens to on to the landscape view's onShowAnimationEnd,
 * after the adapter's own handling, and keeps no state of its own.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LandscapeSnackBarShowListener extends AnimatorListenerAdapter {

    final LandscapeGameSnackBarChildView view;

    LandscapeSnackBarShowListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.onShowAnimationEnd();
    }
}
