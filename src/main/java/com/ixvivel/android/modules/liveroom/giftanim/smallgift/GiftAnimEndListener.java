/*
 * Animator listener that closes out a small-gift panel's run: when the animation ends, it removes
 * the hardware layer from the panel's gift view, clears the panel's playing and ending flags, and
 * notifies the panel's listener.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class GiftAnimEndListener extends AnimatorListenerAdapter {
    final SmallGiftPanel panel;

    GiftAnimEndListener(SmallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(this.panel.activity, this.panel.giftLayout);
        this.panel.isPlaying = false;
        this.panel.isEnding = false;
        if (this.panel.listener != null) {
            ((SmallGiftQueue.GiftQueueListener) this.panel.listener).onGiftFinished();
        }
    }
}
