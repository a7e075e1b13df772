/*
 * When the panel's fade animation ends, this clears the panel's reference to that animator and
 * paints the panel view's final background. The color is chosen from the panel's dimmed, landscape
 * and night-mode flags.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BackgroundResetListener extends AnimatorListenerAdapter {

    final GiftSendPanel panel;

    BackgroundResetListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reference is cleared before the null check on panelView, so the finished animator is
        // released even when there is no view to paint.
        panel.fadeAnimator = null;
        if (panel.panelView != null) {
            // In both branches landscape wins over night mode, so the night flag is only read in
            // portrait.
            if (panel.dimmed) {
                // 调暗状态
                if (panel.landscape) {
                    panel.panelView.setBackgroundColor(panel.dimmedOverlayColor);
                } else {
                    if (panel.nightMode) {
                        panel.panelView.setBackgroundColor(panel.nightBgDimColor);
                    } else {
                        panel.panelView.setBackgroundColor(panel.lightBgDimColor);
                    }
                }
            } else {
                // 正常状态，恢复背景颜色
                if (panel.landscape) {
                    panel.panelView.setBackgroundColor(panel.overlayDarkColor);
                } else {
                    if (panel.nightMode) {
                        panel.panelView.setBackgroundColor(panel.nightBgColor);
                    } else {
                        panel.panelView.setBackgroundColor(panel.lightBgColor);
                    }
                }
            }
        }
    }
}
