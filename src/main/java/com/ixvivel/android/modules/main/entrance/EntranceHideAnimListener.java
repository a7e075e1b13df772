package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EntranceHideAnimListener extends AnimatorListenerAdapter {

    final ChooseEntranceDelegate delegate;

    EntranceHideAnimListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Also runs when the animator is cancelled with this listener attached. showCloseButton runs
     * before the show steps are posted.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        delegate.showCloseButton();
        ChooseEntranceDelegate.postShowSteps(delegate);
    }
}
