/*
 * Waits for an animation to end, then detaches the landscape quick-chat panel through the manager
 * held by the view's close callback.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LandscapeSnackBarCallbackListener extends AnimatorListenerAdapter {

    final LandscapeGameSnackBarChildView view;

    LandscapeSnackBarCallbackListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Nothing is removed while no callback is set, and the cast requires a
        // LandscapeSnackBarCloseCallback.
        if (view.callback != null) {
            ((LandscapeSnackBarCloseCallback) view.callback).manager.removeFromParent();
        }
    }
}
