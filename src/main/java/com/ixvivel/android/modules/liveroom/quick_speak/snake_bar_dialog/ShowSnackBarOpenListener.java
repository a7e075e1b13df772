/*
 * When the animation it listens to ends, it asks the manager held by the view's close listener to
 * hide and remove the panel.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowSnackBarOpenListener extends AnimatorListenerAdapter {

    final ShowSnackBarChildView view;

    ShowSnackBarOpenListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Nothing happens while no close listener is set, and the cast requires a DismissCallback.
        if (view.closeListener != null) {
            ((DismissCallback) view.closeListener).manager.hideAndRemove();
        }
    }
}
