/*
 * Stops the endless refresh-icon rotation once refreshing is over and no live room is on top, then
 * hides the refresh bar; the start, end and cancel callbacks do nothing.
 */
package com.ixvivel.android.modules.main.recommendation.view

import com.pribevel.subscribe.SubscribeManager
import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NonoRefreshLayout
import com.pribevel.android.R

class RecommendRefreshAnimatorListener internal constructor(private val f: RecommendFollowFragment) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
        // The fragment's view is null before it is created and after it is destroyed, so this
        // check keeps requireView from throwing when a repeat fires late.
        if (f.view?.findViewById<NonoRefreshLayout>(R.id.ly_swipe_recommend) != null) {
            val swipe = f.requireView().findViewById<NonoRefreshLayout>(R.id.ly_swipe_recommend)
            if (!swipe.isRefreshing && !SubscribeManager.isLiveRoomOnTop()) {
                // The check runs only at repeats, so the bar can stay up to one cycle (500 ms as
                // set by RecommendRenewClickListener) after refreshing ends.
                animation?.end()
                val imgRenew = f.requireView().findViewById<LinearLayout>(R.id.ly_refresh)
                imgRenew.visibility = View.GONE
            }
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
