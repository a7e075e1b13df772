/*
 * When an animation on a FansgroupGuideView ends, this listener empties that view's container,
 * calls the callback's onAnimationEnd, and then turns off the hardware layer on the inner guide
 * view through CommonHelper. It reads the view's container, callback, context and guideView fields
 * directly, so those fields must stay visible within this package.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class GuideAnimationEndListener extends AnimatorListenerAdapter {
    final FansgroupGuideView guideView;

    GuideAnimationEndListener(FansgroupGuideView fansgroupGuideView) {
        this.guideView = fansgroupGuideView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.guideView.container != null) {
            this.guideView.container.removeAllViews();
        }
        if (this.guideView.callback != null) {
            this.guideView.callback.onAnimationEnd();
        }
        CommonHelper.disableHardwareLayer(this.guideView.context, this.guideView.guideView);
    }
}
