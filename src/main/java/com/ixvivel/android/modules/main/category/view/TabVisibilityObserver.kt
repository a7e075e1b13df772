/*
 * Turns a CategoryFlags value into the detail screen's pager layout. Only when isEnabled and
 * isExpired are both true are the tabs shown and swiping allowed. Every other combination hides
 * the tabs, turns swiping off, and pins the pager to page 0 or 1 or leaves it where it is.
 * Afterwards the resulting tab visibility goes to both fragments.
 */
package com.ixvivel.android.modules.main.category.view

import android.view.View
import androidx.lifecycle.Observer
import com.pribevel.android.R
import com.pribevel.base.views.CustomViewPager
import com.ixvivel.android.modules.main.category.model.CategoryFlags
import com.ixvivel.android.statistics_analysis.recommend.view.AopTabLayout

/**
 * 根据 api 中 is_enable 和 is_expired 控制 直播和点播tab
 */
class TabVisibilityObserver<T>(val detailActivity: CategoryDetailActivityV2) : Observer<T> {
    override fun onChanged(t: T) {
        // A null value, or a non-CategoryFlags value that casts to null, counts as both flags
        // false and lands in the last branch.
        val isEnable = (t as CategoryFlags?)?.isEnabled ?: false
        val isExpired = t?.isExpired ?: false
        if (isEnable && isExpired) {
            //版本开启，过期 显示tabLayout viewpager可滑动
            detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).setSwipeEnabled(true)
        } else if (isEnable && !isExpired) {
            //版本开启 未过期 隐藏tabLayout 展示直播列表 viewpager不可滑动
            detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility = View.GONE
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).setSwipeEnabled(false)
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).currentItem = 0
        } else if (!isEnable && isExpired) {
            //未开始 过期 展示点播列表 隐藏tabLayout viewpager不可滑动
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).currentItem = 1
            detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility = View.GONE
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).setSwipeEnabled(false)
        } else {
            // Both flags false: the tabs are hidden and the pager stays on whichever page it
            // already shows.
            detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility = View.GONE
            detailActivity.findViewById<CustomViewPager>(R.id.customViewPager).setSwipeEnabled(false)
        }
        // Visibility is read back from the view after the branch, so both fragments get
        // View.VISIBLE only in the first branch and View.GONE in all others.
        detailActivity.categoryPlaybackFragment.applyVisibility(detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility)
        detailActivity.categoryLiveFragment.updateTabState(detailActivity.findViewById<AopTabLayout>(R.id.tabLayout).visibility)
    }
}
