/*
 * When the animation it listens to finishes, passes its owner to the static expandEnd of
 * LandscapeGameThreatSnackBarChildView. The owner is fixed at construction.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter {
  final LandscapeGameThreatSnackBarChildView owner;

  ExpandEndListener(LandscapeGameThreatSnackBarChildView owner) {
    this.owner = owner;
  }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LandscapeGameThreatSnackBarChildView.expandEnd(owner);
    }
}
