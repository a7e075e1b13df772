/*
 * Enables pull-to-refresh only while the list sits at its top.
 */
package com.ixvivel.android.modules.main.recommendation.view

import androidx.core.widget.NonoRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R

class RecommendScrollListener internal constructor(private val f: RecommendFollowFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val itemCount = recyclerView.childCount
        val firstVisiblePosition: Int
        // Despite its name this holds the top pixel offset of the first attached child: top = -40
        // after a 40 px scroll disables the swipe layout, while 0 or an empty list (taken as 0)
        // enables it.
        firstVisiblePosition = if (itemCount == 0) 0 else recyclerView.getChildAt(0).top
        val swipeRefreshLayout = f.requireView().findViewById<NonoRefreshLayout>(R.id.ly_swipe_recommend)
        swipeRefreshLayout.isEnabled = firstVisiblePosition >= 0
    }

}
