package com.ixvivel.android.modules.gamelive.fw_ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ixvivel.android.common.utils.CommonHelper;

/**
 * Ends a second-layout hide: sets the wrapper to GONE, clears the animating flag, then runs
 * disableHardwareLayer.
 */
class HideMenuListener extends AnimatorListenerAdapter {
    final FloatMenu owner;

    HideMenuListener(FloatMenu self) {
        owner = self;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.menuWrap.setVisibility(View.GONE);
        owner.animating = false;
        CommonHelper.disableHardwareLayer(owner.context, owner.menuWrap);
    }
}
