/*
 * Finishes a quick follow guide once it has moved back out of view. It empties the container,
 * tells the callback the animation has ended, and turns off the hardware layer that was enabled
 * for the move.
 */
package com.ixvivel.android.modules.liveroom.guide.quickfollow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class QuickFollowAnimationEndListener extends AnimatorListenerAdapter {
    final QuickFollowView owner;

    QuickFollowAnimationEndListener(QuickFollowView quickFollowView) {
        owner = quickFollowView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (null != owner.container) {
            owner.container.removeAllViews();
        }
        if (null != owner.callback) {
            owner.callback.onAnimationEnd();
        }
        CommonHelper.disableHardwareLayer(owner.context, owner.guideView);
    }
}
