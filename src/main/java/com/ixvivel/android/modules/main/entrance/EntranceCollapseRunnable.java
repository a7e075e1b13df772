/*
 * Runs one step on the delegate's middleWrap: it calls resetButton with a null first tween, then
 * stores a new middleTween and btnRightAnim built for middleWrap and starts that animator.
 */
package com.ixvivel.android.modules.main.entrance;

class EntranceCollapseRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceCollapseRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.resetButton(null, delegate.middleTween, delegate.middleWrap, delegate.btnRightAnim, delegate.middleOffset);
        // The new tween and animator are written back to the delegate so later steps pass them to
        // resetButton.
        delegate.middleTween = delegate.createMiddleTween(delegate.middleWrap, delegate.middleOffset);
        delegate.btnRightAnim = ChooseEntranceDelegate.buildScaleInAnimator(delegate, delegate.middleWrap);
        delegate.btnRightAnim.start();
    }
}
