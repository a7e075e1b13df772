/*
 * Runs when the card's slide-up fade-out ends. It starts a 1 ms animation that moves the card from
 * 50 dp above back to its resting Y, with HideEndListener on its end, and hides the card at once.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;

class SlideOutEndListener extends AnimatorListenerAdapter {

    final SmallGiftView owner;

    SlideOutEndListener(SmallGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(owner.activity, owner.giftLayout);
        CommonHelper.enableHardwareLayer(owner.activity, owner.giftLayout);
        long hideDuration = 1L;
        // Puts translationY back so the next gift starts at its normal height; the card is GONE
        // while this runs, so the move is not seen.
        PropertyValuesHolder backY = PropertyValuesHolder.ofFloat("translationY", -ScreenUtils.dp2px(owner.activity, 50.0f), 0f);
        owner.fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(owner.giftLayout, backY);
        owner.fadeOutAnim.setDuration(hideDuration);
        owner.fadeOutAnim.addListener(new HideEndListener(owner));
        owner.fadeOutAnim.start();
        owner.giftLayout.setVisibility(View.GONE);
    }
}
