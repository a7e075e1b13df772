/*
 * At the end of the waiting background animation, fixes the background's alpha at 0.15 and
 * releases the hardware layer used while it animated.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;

/**
 * 等待背景动画的Listener
 */
class WaitingBgAnimListener extends AnimatorListenerAdapter {

    final MGWaitingManager manager;

    WaitingBgAnimListener(MGWaitingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting the alpha here pins the final value even when the animator ends early through
        // cancel, which also reaches onAnimationEnd.
        manager.waiting_bg.setAlpha(0.15f);
        CommonHelper.disableHardwareLayer(manager.activity, manager.waiting_bg);
    }
}
