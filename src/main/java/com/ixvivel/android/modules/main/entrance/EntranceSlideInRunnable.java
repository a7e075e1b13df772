/*
 * Runs one step on the delegate's btnRightWrap: it calls resetButton with closeTween, spareTween
 * and entranceShowAnim, stores new tweens for -leftOffset and rightOffset and a scale-in
 * entranceShowAnim, and starts it. The end of that animator clears the delegate's animating flag.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EntranceSlideInRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceSlideInRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.resetButton(delegate.closeTween, delegate.spareTween, delegate.btnRightWrap,
                delegate.entranceShowAnim, delegate.rightOffset);
        // Uses the negated leftOffset, where EntranceExpandRunnable passes +leftOffset for
        // btnLeftWrap.
        delegate.closeTween = ChooseEntranceDelegate.startBtnTween(delegate, delegate.btnRightWrap, -delegate.leftOffset);
        delegate.spareTween = delegate.createMiddleTween(delegate.btnRightWrap, delegate.rightOffset);
        delegate.entranceShowAnim = ChooseEntranceDelegate.buildScaleInAnimator(delegate, delegate.btnRightWrap);
        delegate.entranceShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires on cancel, so animating is cleared either way.
                delegate.animating = false;
            }
        });
        delegate.entranceShowAnim.start();
    }
}
