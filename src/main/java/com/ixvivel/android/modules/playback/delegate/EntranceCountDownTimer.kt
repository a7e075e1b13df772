package com.ixvivel.android.modules.playback.delegate

import android.animation.ValueAnimator

/** Feeds the play-next countdown animator's value (0 to 100) into the layer's progress rings. */
class EntranceCountDownTimer internal constructor(private val owner: PlayNextLayer) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        PlayNextLayer.updateCountdownProgress(owner, animation.animatedValue as Float)
    }
}
