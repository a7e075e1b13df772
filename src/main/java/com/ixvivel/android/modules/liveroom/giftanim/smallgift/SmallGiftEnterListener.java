/*
 * Runs when the panel's entrance slide ends: it drops the hardware layer, lets the sender area
 * take touches, starts the count animation and, for any status other than 0, the glistening loop.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

class SmallGiftEnterListener extends AnimatorListenerAdapter {
    final SmallGiftPanel panel;

    SmallGiftEnterListener(SmallGiftPanel p) {
        panel = p;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(panel.activity, panel.giftLayout);
        panel.touchEnabled = true;
        panel.showGiftCount();
        if (panel.currentGift.status != 0) {
            panel.playGlisteningAnim();
        }
    }
}
