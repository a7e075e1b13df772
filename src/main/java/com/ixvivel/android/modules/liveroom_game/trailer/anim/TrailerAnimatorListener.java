/*
 * Finishes a trailer banner run: when the animator ends, it empties the owner's container, tells
 * the owner's callback, then turns off the view's hardware layer, all through the owner's
 * package-level fields.
 */
package com.ixvivel.android.modules.liveroom_game.trailer.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class TrailerAnimatorListener extends AnimatorListenerAdapter {
    final  TrailerAnimator owner;

    TrailerAnimatorListener(TrailerAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(owner.container != null) {
            owner.container.removeAllViews();
        }
        if (owner.callback != null) {
            owner.callback.onAnimationEnd();
        }
        CommonHelper.disableHardwareLayer(owner.context, owner.trailerView);

    }
}
