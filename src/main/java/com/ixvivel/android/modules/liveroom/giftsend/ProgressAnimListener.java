/*
 * Feeds each animated Integer value into the panel's donut progress view. When the value reaches
 * exactly 100, the combo countdown ends: the send button reappears and is refreshed, and the
 * countdown layout is hidden.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final GiftSendPanel panel;

    ProgressAnimListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer newValue = (Integer) animation.getAnimatedValue();
        panel.donutProgress.setProgress(newValue);
        if (newValue == 100) { // stop combo timeout
            panel.sendButton.setVisibility(View.VISIBLE);
            panel.updateSendButton();
            panel.countDownLayout.setVisibility(View.GONE);
        }
    }
}
