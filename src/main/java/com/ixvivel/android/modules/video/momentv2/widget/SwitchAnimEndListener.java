/*
 * Finishes a committed room switch once the switch view's slide to rest ends. It tells the
 * callback the switch is idle and parks the switch view one full layout height off-screen. It then
 * sets switch enabling by swipe direction, restarts playback, and clears the layout's animating
 * flag so new drags are accepted.
 */
package com.ixvivel.android.modules.video.momentv2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.modules.video.momentv2.view.SwitchVideoRoomHandler;

class SwitchAnimEndListener extends AnimatorListenerAdapter {

    final SwitchVideoRoomLayout layout;
    /**
     * Vertical distance of the finger from its down point at release, so a positive value means
     * the finger moved down.
     */
    final float direction;

    SwitchAnimEndListener(SwitchVideoRoomLayout layout, float direction) {
        this.layout = layout;
        this.direction = direction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (null != layout.callback) {
            ((SwitchVideoRoomHandler) layout.callback).onSwitchIdle();
        }
        if (null != layout.switchView) {
            // A downward swipe parks the view below the layout, while an upward or zero swipe
            // parks it above.
            if (direction > 0) {
                layout.switchView.setTranslationY(layout.layoutHeight);
            } else {
                layout.switchView.setTranslationY(-layout.layoutHeight);
            }
        }
        if (layout.callback != null) {
            ((SwitchVideoRoomHandler) layout.callback).setSwitchEnabled(direction > 0);
            ((SwitchVideoRoomHandler) layout.callback).restartPlayback();
        }
        layout.animating = false;
    }
}
