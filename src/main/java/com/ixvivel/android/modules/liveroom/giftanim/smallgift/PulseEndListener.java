/*
 * Runs when the gift-count pulse ends. It puts the animated view's scale back to 1. It then
 * schedules the owner's MSG_GIFT_SHOW_PLAY_CYCLE message after getAnimDelay() (700 ms), removing
 * any earlier one so a single one is pending.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class PulseEndListener extends AnimatorListenerAdapter {

    final SmallGiftView owner;

    PulseEndListener(SmallGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View v = (View) ((ObjectAnimator) animation).getTarget();
        if (v != null) {
            v.setScaleX(1.0F);
            v.setScaleY(1.0F);
        }
        owner.handler.removeMessages(15);
        owner.handler.sendEmptyMessageDelayed(15, owner.getAnimDelay());
    }
}
