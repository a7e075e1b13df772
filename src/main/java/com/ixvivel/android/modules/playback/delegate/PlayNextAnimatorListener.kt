/*
 * Drives the play-next countdown of a PlayNextLayer: when its animator starts, the progress ring
 * is set to zero, and when it ends, the next video is opened.
 */
package com.ixvivel.android.modules.playback.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PlayNextAnimatorListener internal constructor(private val owner: PlayNextLayer) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Only plays next while the owner still holds an animator reference.
        if (PlayNextLayer.getAnimator(owner) != null) {
            PlayNextLayer.triggerPlayNext(owner)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        /**
         * start 的时候置为 0
         */
        PlayNextLayer.updateCountdownProgress(owner, 0f)
    }

}
