/*
 * Keeps the fans group guide on screen after it rises, then starts the move back. When the rise
 * ends, it creates a 10 s timer animator and stores it in owner.fadeAnimator so hide can cancel
 * it. The timer's end starts FansgroupSlideInListener.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.util.common.AppUtils;

class FansgroupHoldListener extends AnimatorListenerAdapter {
    final FansgroupGuideView owner;

    FansgroupHoldListener(FansgroupGuideView guideView) {
        owner = guideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha stays at 1: keeps the guide on screen before it moves back.
        owner.fadeAnimator = ObjectAnimator.ofFloat(owner.guideView, View.ALPHA, 1, 1);
        owner.fadeAnimator.setDuration(10000L);
        AppUtils.setLinearAnimatorInterpolator(owner.fadeAnimator);
        owner.fadeAnimator.addListener(new FansgroupSlideInListener(owner));
        owner.fadeAnimator.start();
    }
}
