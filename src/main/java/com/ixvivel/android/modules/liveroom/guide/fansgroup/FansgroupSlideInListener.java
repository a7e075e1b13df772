/*
 * Moves the fans group guide back down after the hold, reversing the rise in layoutAndSlideIn. The
 * 200 ms linear animator is stored in owner.slideInAnimator so hide can cancel it, and its end is
 * handled by GuideAnimationEndListener.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;

import app.util.common.AppUtils;

class FansgroupSlideInListener extends AnimatorListenerAdapter {
    final FansgroupGuideView owner;

    FansgroupSlideInListener(FansgroupGuideView guideView) {
        owner = guideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.enableHardwareLayer(owner.context, owner.guideView);
        // Must equal the 70 dp used for the rise, or the view jumps when this move starts.
        int length = -ScreenUtils.dp2px(owner.context, 70);
        owner.slideInAnimator = ObjectAnimator.ofFloat(owner.guideView, View.TRANSLATION_Y, length, 0);
        owner.slideInAnimator.setDuration(200L);
        AppUtils.setLinearAnimatorInterpolator(owner.slideInAnimator);
        owner.slideInAnimator.addListener(new GuideAnimationEndListener(owner));
        owner.slideInAnimator.start();
    }
}
