/*
 * Ends a second-layout show: clears FloatMenu's animating flag, leaves the wrapper visible and
 * turns off its hardware layer, so the next showMenu or hideMenu can run.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ixvivel.android.common.utils.CommonHelper;

class ShowMenuListener extends AnimatorListenerAdapter {
    final FloatMenu owner;

    ShowMenuListener(FloatMenu self) {
        owner = self;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        owner.menuWrap.setVisibility(View.VISIBLE);
        CommonHelper.disableHardwareLayer(owner.context, owner.menuWrap);
    }
}
