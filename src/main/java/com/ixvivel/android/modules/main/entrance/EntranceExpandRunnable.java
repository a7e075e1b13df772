/*
 * Runs one step on the delegate's btnLeftWrap: it calls resetButton with the current left and
 * right tweens and btnLeftAnim, then stores new tweens for leftOffset and rightOffset and a new
 * btnLeftAnim, and starts that animator.
 */
package com.ixvivel.android.modules.main.entrance;

class EntranceExpandRunnable implements Runnable {

    final ChooseEntranceDelegate delegate;

    EntranceExpandRunnable(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.resetButton(delegate.leftTween, delegate.rightTween, delegate.btnLeftWrap,
                delegate.btnLeftAnim, delegate.rightOffset);
        // Uses +leftOffset here, where EntranceSlideInRunnable passes -leftOffset for
        // btnRightWrap.
        delegate.leftTween = ChooseEntranceDelegate.startBtnTween(delegate, delegate.btnLeftWrap, delegate.leftOffset);
        delegate.rightTween = delegate.createMiddleTween(delegate.btnLeftWrap, delegate.rightOffset);
        delegate.btnLeftAnim = ChooseEntranceDelegate.buildScaleInAnimator(delegate, delegate.btnLeftWrap);
        delegate.btnLeftAnim.start();
    }
}
