/*
 * Swallows touches on the view it is attached to while the swipe layout is refreshing, a live room
 * is on top, or the renew rotation is running.
 */
package com.ixvivel.android.modules.main.recommendation.view

import com.pribevel.subscribe.SubscribeManager
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NonoRefreshLayout
import com.pribevel.android.R

internal class RecommendRefreshTouchListener(private val f: RecommendFollowFragment) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val eventConsume: Boolean
        val roomIsIn = SubscribeManager.isLiveRoomOnTop()
        val swipeRefreshLayout = f.requireView().findViewById<NonoRefreshLayout>(R.id.ly_swipe_recommend)
        // The conditions are read on every event; returning false lets the view handle the touch
        // normally, while true consumes it.
        if (swipeRefreshLayout.isRefreshing || roomIsIn || (f.renewRotationAnimator.isRunning == true)) {
            eventConsume = true
        } else {
            eventConsume = false
        }
        return eventConsume
    }

}
