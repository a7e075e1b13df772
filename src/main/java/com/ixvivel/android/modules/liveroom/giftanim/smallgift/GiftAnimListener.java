package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

/**
 * a() ends the run through finishAnimation, and onStart forwards to the callback only if one is
 * set.
 */
class GiftAnimListener implements com.plattysoft.leonids.b.d_2 {
    final SmallGiftAnimator owner;

    GiftAnimListener(SmallGiftAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.finishAnimation();
    }

    @Override
    public void onStart() {
        if (owner.listener != null) {
            owner.listener.start();
        }
    }
}
