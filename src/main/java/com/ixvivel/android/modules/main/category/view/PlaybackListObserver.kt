/*
 * Handles each emitted value for the detail activity. It stops the swipe-refresh spinner, records
 * tracking group "3", then passes the value, cast to a CategoryLiveItem list, to the live
 * fragment's showList.
 */
package com.ixvivel.android.modules.main.category.view

import androidx.core.widget.MySwipeRefreshLayout
import androidx.lifecycle.Observer
import com.pribevel.android.R
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class PlaybackListObserver<T>(private val detailActivity: CategoryDetailActivityV2) : Observer<T> {
    override fun onChanged(t: T) {
        // The spinner stops before the list is handed over, whatever the value holds.
        detailActivity.findViewById<MySwipeRefreshLayout>(R.id.ly_swipe_category).isRefreshing = false
        RecommendStatisticManager.RecommendTracker.getInstance().trackGroup("3");
        detailActivity.categoryLiveFragment.showList(t as List<CategoryLiveItem>?)
    }
}
