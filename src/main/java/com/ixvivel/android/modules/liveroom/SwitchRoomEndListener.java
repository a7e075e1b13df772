/*
 * Clears the layout's roomAnimating flag when a room-switch animation ends; Android also calls
 * onAnimationEnd after a cancel, so the flag is cleared then too.
 */
package com.ixvivel.android.modules.liveroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchRoomEndListener extends AnimatorListenerAdapter {
    final SwitchRoomLayout layout;

    SwitchRoomEndListener(SwitchRoomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        layout.roomAnimating = false;
    }
}
