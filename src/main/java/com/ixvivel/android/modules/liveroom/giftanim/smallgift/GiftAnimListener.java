package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

/**
 * onEnd() ends the run through finishAnimation, and onStart forwards to the callback only if one is
 * set.
 */
class GiftAnimListener implements com.plattysoft.leonids.ParticleSystem.EmissionListener {
    final SmallGiftAnimator owner;

    GiftAnimListener(SmallGiftAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd() {
        owner.finishAnimation();
    }

    @Override
    public void onStart() {
        if (owner.listener != null) {
            owner.listener.start();
        }
    }
}
