/*
 * Runs when a gift card's last hide animation ends. It drops the card's hardware layer and clears
 * its playing and ending flags. It then tells the owner's callback that the gift is finished, so
 * the queue can carry on.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class HideEndListener extends AnimatorListenerAdapter {

    final SmallGiftView owner;

    HideEndListener(SmallGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(owner.activity, owner.giftLayout);
        owner.isPlaying = false;
        owner.isEnding = false;
        if (owner.listener != null) {
            owner.listener.onGiftFinished();
        }
    }
}
