package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissCallbackListener extends AnimatorListenerAdapter {
  final LandscapeGameThreatSnackBarChildView owner;

  DismissCallbackListener(LandscapeGameThreatSnackBarChildView owner) {
    this.owner = owner;
  }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // dismissListener must be a SnakeBarDismissListener; any other type throws
        // ClassCastException on the cast below.
        if (owner.dismissListener != null) {
            ((SnakeBarDismissListener) owner.dismissListener).snackBar.dismiss();
        }
    }
}
