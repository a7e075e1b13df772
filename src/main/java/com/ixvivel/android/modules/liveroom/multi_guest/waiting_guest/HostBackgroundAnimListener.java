/*
 * Swaps the host-only waiting background for the shared waiting background once the host's
 * background animation finishes, working directly on views held by the MGWaitingManager.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ixvivel.android.common.utils.CommonHelper;

/**
 * 主播背景动画结束后切换到等待背景
 */
class HostBackgroundAnimListener extends AnimatorListenerAdapter {

    final MGWaitingManager manager;

    HostBackgroundAnimListener(MGWaitingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(manager.activity, manager.waiting_bg_for_host);
        manager.waiting_bg_for_host.setVisibility(View.GONE);
        manager.waiting_bg.setVisibility(View.VISIBLE);
        // Ends at 0.15 alpha, the same value WaitingBgAnimListener settles on, so both animation
        // paths leave the waiting background looking alike.
        manager.waiting_bg.setAlpha(0.15f);
    }
}
