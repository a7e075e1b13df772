/*
 * Consumes touch events on the attached view while refreshing, while a live room is on top, or
 * while the renew rotation runs.
 */
package com.ixvivel.android.modules.main.recommendation.view

import com.pribevel.subscribe.SubscribeManager
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NonoRefreshLayout
import com.pribevel.android.R

internal class RecommendSwipeTouchListener(private val f: RecommendFollowFragment) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val eventConsume: Boolean
        val swipe = f.requireView().findViewById<NonoRefreshLayout>(R.id.ly_swipe_recommend)
        // Checked on every event, so a gesture begun while idle starts being swallowed as soon as
        // any condition turns true.
        if (swipe.isRefreshing || SubscribeManager.isLiveRoomOnTop() || (f.renewRotationAnimator.isRunning == true)) {
            eventConsume = true
        } else {
            eventConsume = false
        }
        return eventConsume
    }
}
