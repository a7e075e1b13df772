/*
 * Clears the layout's animating flag when the roll-back animation of an abandoned switch ends, so
 * later moves can drag again.
 */
package com.ixvivel.android.modules.video.momentv2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchFlagResetListener extends AnimatorListenerAdapter {

    final SwitchVideoRoomLayout layout;

    SwitchFlagResetListener(SwitchVideoRoomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.animating = false;
    }
}
