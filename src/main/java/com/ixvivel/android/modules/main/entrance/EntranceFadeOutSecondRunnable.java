/*
 * Replaces btnRightAnim with a hide animator for middleWrap, built with an X value of 0 and
 * middleOffset, and starts it; middleWrap becomes invisible once it ends.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EntranceFadeOutSecondRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceFadeOutSecondRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // Passes 0 where the other hide steps pass leftOffset or -leftOffset.
        delegate.btnRightAnim = ChooseEntranceDelegate.createHideAnimator(delegate, delegate.btnRightAnim,
                0, delegate.middleOffset, delegate.middleWrap);
        delegate.btnRightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs if the animator is cancelled while this listener is attached.
                delegate.middleWrap.setVisibility(View.INVISIBLE);
            }
        });
        delegate.btnRightAnim.start();
    }
}
