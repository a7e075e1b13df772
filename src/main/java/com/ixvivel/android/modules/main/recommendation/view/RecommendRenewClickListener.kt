package com.ixvivel.android.modules.main.recommendation.view

import android.animation.ObjectAnimator
import android.view.View

internal class RecommendRenewClickListener(private val f: RecommendFollowFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // One turn lasts 500 ms and repeats without limit until the animator is ended or
        // cancelled.
        f.renewRotation?.duration = 500
        f.renewRotation?.repeatCount = ObjectAnimator.INFINITE
        f.renewRotation?.start()
        f.reloadFollowData()
        f.onRenewFinished()
    }

}
