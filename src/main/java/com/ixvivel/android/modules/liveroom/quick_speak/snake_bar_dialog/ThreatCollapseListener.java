/*
 * Calls performCollapseEnd for its landscape view whenever the animation it is attached to ends.
 * onAnimationEnd also fires after a cancel, so a cancelled animation triggers it too.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ThreatCollapseListener extends AnimatorListenerAdapter {
    final LandscapeGameThreatSnackBarChildView view;

    ThreatCollapseListener(LandscapeGameThreatSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        LandscapeGameThreatSnackBarChildView.performCollapseEnd(this.view);
    }
}
