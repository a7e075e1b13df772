/*
 * Copies each frame's animated Float from a ValueAnimator onto the owning BigGiftPlayer's white
 * overlay image as its alpha, which drives the overlay fade.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BigGiftPlayer owner;

    AlphaUpdateListener(BigGiftPlayer bigGiftPlayer) {
        owner = bigGiftPlayer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.giftXferImage.setAlpha( (Float) valueAnimator.getAnimatedValue());
    }
}
