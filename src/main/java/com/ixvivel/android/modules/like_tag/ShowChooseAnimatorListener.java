/*
 * Marks the choose part VISIBLE when its slide-in ends or is cancelled; the switch observer
 * already made it visible before the slide started.
 */
package com.ixvivel.android.modules.like_tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowChooseAnimatorListener extends AnimatorListenerAdapter {

    final LikeTagSwitchObserver owner;

    ShowChooseAnimatorListener(LikeTagSwitchObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.handler.chooseBody.setVisibility(View.VISIBLE);
    }
}
