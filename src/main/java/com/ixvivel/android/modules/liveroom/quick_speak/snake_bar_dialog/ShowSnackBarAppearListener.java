/*
 * Passes the end of the animation it listens to on to the ShowSnackBarChildView's
 * onAppearAnimationEnd, after the adapter's own handling, and keeps no state of its own.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowSnackBarAppearListener extends AnimatorListenerAdapter {

    final ShowSnackBarChildView view;

    ShowSnackBarAppearListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.onAppearAnimationEnd();
    }
}
