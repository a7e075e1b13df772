/*
 * Starts an endlessly repeating 500 ms rotation, asks the fragment to reload follow data, then
 * calls onRenewFinished.
 */
package com.ixvivel.android.modules.main.recommendation.view

import com.ixvivel.android.modules.main.recommendation.view.RecommendFollowFragment.Companion.onRenewFinished
import android.animation.ObjectAnimator
import android.view.View

internal class RecommendRenewClickListener(private val f: RecommendFollowFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        f.renewRotationAnimator.duration = 500
        // The rotation does not stop by itself; RecommendRefreshAnimatorListener ends it at a
        // repeat once refreshing is over.
        f.renewRotationAnimator.repeatCount = ObjectAnimator.INFINITE
        f.renewRotationAnimator.start()
        f.reloadFollowData()
        f.onRenewFinished()
    }

}
