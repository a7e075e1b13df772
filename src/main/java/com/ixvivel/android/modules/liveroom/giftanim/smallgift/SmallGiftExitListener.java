/*
 * Runs when the panel's hide animation ends. It starts a 1 ms animator that puts the gift layout
 * back at translationY 0 and full alpha, and at translationX 0 (or one screen width in landscape).
 * It then stops the glistening and sets the layout GONE right after starting that reset. The
 * panel's slideDistance field is filled in here on first use and kept for later runs.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;

class SmallGiftExitListener extends AnimatorListenerAdapter {
    final SmallGiftPanel panel;

    SmallGiftExitListener(SmallGiftPanel p) {
        panel = p;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(panel.activity, panel.giftLayout);
        if (panel.giftLayout != null) {
            CommonHelper.enableHardwareLayer(panel.activity, panel.giftLayout);
            int marginEnd = ScreenUtils.dp2px(panel.activity, 5);
            PropertyValuesHolder translationHolder1 = PropertyValuesHolder.ofFloat("translationY",
                    -ScreenUtils.dp2px(panel.activity, 50), 0f);
            // Zero or less means the field is unset, so it falls back to screenWidth, or 800 px
            // when the width is unknown. With screenWidth 1080 and 5 dp at density 3 (15 px), the
            // start offset is 1080 + 15 = 1095.
            int slideOutDistance = panel.slideDistance;
            if (slideOutDistance <= 0) {
                if (panel.screenWidth > 0) {
                    panel.slideDistance = panel.screenWidth;
                } else {
                    panel.slideDistance = 800;
                }
                slideOutDistance = panel.slideDistance;
            }
            slideOutDistance += marginEnd;
            int finalValue = 0;
            // isLandscape is fixed when the panel is built; here start and end are both
            // screenWidth, so the layout stays one screen width to the right.
            if (panel.isLandscape) {
                finalValue = panel.screenWidth;
                slideOutDistance = finalValue + 0;
            }
            PropertyValuesHolder translationHolder2 = PropertyValuesHolder.ofFloat("translationX",
                    slideOutDistance, finalValue);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            panel.entranceAnimator = ObjectAnimator.ofPropertyValuesHolder(panel.giftLayout,
                    translationHolder1, translationHolder2, alphaHolder);
            panel.entranceAnimator.setDuration(1);
            panel.entranceAnimator.addListener(new GiftAnimEndListener(panel));
            panel.entranceAnimator.start();
        }
        panel.hideGlistening();
        if (panel.giftLayout != null) {
            panel.giftLayout.setVisibility(View.GONE);
        }
    }
}
