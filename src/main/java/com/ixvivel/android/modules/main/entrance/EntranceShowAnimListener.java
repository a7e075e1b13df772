/*
 * Makes the delegate's closeButton visible as soon as the animator it is attached to begins.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EntranceShowAnimListener extends AnimatorListenerAdapter {

    final ChooseEntranceDelegate delegate;

    EntranceShowAnimListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This uses onAnimationStart, so the button shows at the start of the animation rather than
     * after it finishes.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        delegate.closeButton.setVisibility(View.VISIBLE);
    }
}
