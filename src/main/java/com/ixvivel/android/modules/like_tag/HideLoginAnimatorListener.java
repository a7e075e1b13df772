/*
 * Ends the login part's slide-out by setting it GONE, so it takes no layout space or touches once
 * off-screen.
 */
package com.ixvivel.android.modules.like_tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideLoginAnimatorListener extends AnimatorListenerAdapter {

    final LikeTagSwitchObserver owner;

    HideLoginAnimatorListener(LikeTagSwitchObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.handler.view.setVisibility(View.GONE);
    }
}
