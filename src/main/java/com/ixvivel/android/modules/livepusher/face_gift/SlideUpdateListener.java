/*
 * Copies every animated frame value into the owner's translationX, so the next slide begins from
 * the banner's actual position.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GiftSlideView owner;

    SlideUpdateListener(GiftSlideView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.translationX = (Float) animator.getAnimatedValue();
    }
}
