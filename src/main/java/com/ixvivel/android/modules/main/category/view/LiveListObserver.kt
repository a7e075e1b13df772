/*
 * Handles each emitted value for the detail activity. It stops the swipe-refresh spinner, records
 * tracking group "3", then hands the value, cast to a PlayBackEntity list, to the playback
 * fragment's setPlaybackList.
 */
package com.ixvivel.android.modules.main.category.view

import androidx.core.widget.MySwipeRefreshLayout
import androidx.lifecycle.Observer
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class LiveListObserver<T>(private val detailActivity: CategoryDetailActivityV2) : Observer<T> {
    override fun onChanged(t: T) {
        detailActivity.findViewById<MySwipeRefreshLayout>(R.id.ly_swipe_category).isRefreshing = false
        RecommendStatisticManager.RecommendTracker.getInstance().trackGroup("3");
        // A null value passes through the cast, and setPlaybackList treats it as a failed first
        // load.
        detailActivity.categoryPlaybackFragment.setPlaybackList(t as List<PlayBackEntity>?)
    }
}
