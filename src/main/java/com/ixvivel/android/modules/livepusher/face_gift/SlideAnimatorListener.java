/*
 * Ends each banner slide by clearing the owner's animator reference and then running the optional
 * completion callback. Start, cancel and repeat events are ignored.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {

    final GiftSlideView owner;
    final GiftSlideView.AnimationDoneCallback callback;

    SlideAnimatorListener(GiftSlideView owner, GiftSlideView.AnimationDoneCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reference is cleared before the callback, so an animation started from the callback
        // is not wiped out afterwards.
        owner.slideAnimator = null;
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
