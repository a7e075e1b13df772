/*
 * When the animation it listens to finishes, passes its owner to the static hideControls of
 * LandscapeGameThreatSnackBarChildView. The owner is fixed at construction.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
  final LandscapeGameThreatSnackBarChildView owner;

  CollapseEndListener(LandscapeGameThreatSnackBarChildView owner) {
    this.owner = owner;
  }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LandscapeGameThreatSnackBarChildView.hideControls(owner);
    }
}
