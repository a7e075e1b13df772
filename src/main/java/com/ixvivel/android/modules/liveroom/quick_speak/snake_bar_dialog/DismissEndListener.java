package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissEndListener extends AnimatorListenerAdapter {
    final PortraitFullScreenGameSnackBarChildView view;

    DismissEndListener(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // When the fade ends, dismissal passes to the controller held by the close callback. A null
        // callback skips this step.
        if (this.view.callback != null) {
            ((SnackBarCloseListener) view.callback).controller.removeFromParent();
        }
    }
}
