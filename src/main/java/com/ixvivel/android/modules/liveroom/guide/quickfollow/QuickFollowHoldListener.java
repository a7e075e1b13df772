/*
 * Keeps the quick follow guide in place for 10 s after its rise. The timer animator is stored in
 * owner.fadeAnimator so hide can cancel it, and its end starts QuickFollowSlideInListener.
 */
package com.ixvivel.android.modules.liveroom.guide.quickfollow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.util.common.AppUtils;

class QuickFollowHoldListener extends AnimatorListenerAdapter {
    final QuickFollowView owner;

    QuickFollowHoldListener(QuickFollowView quickFollowView) {
        owner = quickFollowView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha stays at 1: keeps the guide on screen before it moves back.
        owner.fadeAnimator = ObjectAnimator.ofFloat(owner.guideView, View.ALPHA, 1, 1);
        // 10000 ms is how long the guide stays up before it moves back.
        owner.fadeAnimator.setDuration(10000L);
        AppUtils.setLinearAnimatorInterpolator(owner.fadeAnimator);
        owner.fadeAnimator.addListener(new QuickFollowSlideInListener(owner));
        owner.fadeAnimator.start();
    }
}
