/*
 * Replaces entranceShowAnim with a hide animator for btnRightWrap, built from -leftOffset and
 * rightOffset. When it ends, btnRightWrap is made invisible and hideEntranceAnimated is called.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EntranceFadeOutThirdRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceFadeOutThirdRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // -leftOffset mirrors the +leftOffset passed for btnLeftWrap in
        // EntranceFadeOutFirstRunnable.
        delegate.entranceShowAnim = ChooseEntranceDelegate.createHideAnimator(delegate, delegate.entranceShowAnim,
                -delegate.leftOffset, delegate.rightOffset, delegate.btnRightWrap);
        delegate.entranceShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                delegate.btnRightWrap.setVisibility(View.INVISIBLE);
                // Called after the visibility change, so btnRightWrap is already invisible when it
                // runs.
                delegate.hideEntranceAnimated();
            }
        });
        delegate.entranceShowAnim.start();
    }
}
