/*
 * Runs when the card's slide-in ends. It drops the hardware layer, starts the dragon and aperture
 * effects, allows taps on the card, and posts the shown-gift event through notifyGiftShown.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class SlideInEndListener extends AnimatorListenerAdapter {

    final SmallGiftView owner;

    SlideInEndListener(SmallGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(owner.activity, owner.giftLayout);
        owner.replayDragonAnimation();
        owner.tapEnabled = true;
        owner.notifyGiftShown();
    }
}
