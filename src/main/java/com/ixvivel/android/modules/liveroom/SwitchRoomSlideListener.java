/*
 * When a room slide finishes, moves the room view one container height below the screen for a
 * positive offset, or above it otherwise. It then clears the layout's animation state and its
 * roomAnimating flag.
 */
package com.ixvivel.android.modules.liveroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchRoomSlideListener extends AnimatorListenerAdapter {
    final float offset;
    final SwitchRoomLayout layout;

    SwitchRoomSlideListener(SwitchRoomLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SwitchRoomLayout.resetAnimationState(layout);
        if (layout.roomView != null) {
            // A positive translationY moves the view down, so a positive offset places it below
            // the visible area.
            if (offset > 0) {
                layout.roomView.setTranslationY(layout.containerHeight);
            } else {
                layout.roomView.setTranslationY(-layout.containerHeight);
            }
        }
        SwitchRoomLayout.resetAnimationState(layout);
        layout.roomAnimating = false;
    }
}
