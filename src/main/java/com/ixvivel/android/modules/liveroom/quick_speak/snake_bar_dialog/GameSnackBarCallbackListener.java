/*
 * Waits for an animation to end, then detaches the portrait quick-chat panel through the manager
 * held by the view's close callback.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GameSnackBarCallbackListener extends AnimatorListenerAdapter {

    final GameSnackBarChildView view;

    GameSnackBarCallbackListener(GameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Nothing is removed while no callback is set, and the cast requires a
        // GameSnackBarCloseCallback.
        if (view.callback != null) {
            ((GameSnackBarCloseCallback) view.callback).manager.removeFromParent();
        }
    }
}
