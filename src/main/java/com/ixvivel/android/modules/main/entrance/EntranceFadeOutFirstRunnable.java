/*
 * Replaces btnLeftAnim with a hide animator for btnLeftWrap, built from leftOffset and
 * rightOffset, and starts it; btnLeftWrap becomes invisible once that animator ends.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EntranceFadeOutFirstRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceFadeOutFirstRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // The previous btnLeftAnim is handed to createHideAnimator before the field is
        // overwritten.
        delegate.btnLeftAnim = ChooseEntranceDelegate.createHideAnimator(delegate, delegate.btnLeftAnim,
                delegate.leftOffset, delegate.rightOffset, delegate.btnLeftWrap);
        delegate.btnLeftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs if the animator is cancelled while this listener is attached.
                delegate.btnLeftWrap.setVisibility(View.INVISIBLE);
            }
        });
        delegate.btnLeftAnim.start();
    }
}
