/*
 * A TabLayout that reports a SELECT_TAB event to the shared RecommendTracker after each selectTab
 * call, passing neither the tab nor the layout.
 */
package com.ixvivel.android.statistics_analysis.recommend.view

import android.content.Context
import android.util.AttributeSet
import app.log.Logger
import com.google.android.material.tabs.TabLayout
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class AopTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr) {

    override fun selectTab(tab: Tab?, updateIndicator: Boolean) {
        // The event is reported even when tab is null, since it follows the superclass call
        // unconditionally.
        super.selectTab(tab, updateIndicator)
        RecommendStatisticManager.RecommendTracker.getInstance().track("SELECT_TAB")
        Logger.verbose("RecommendStatistic", "aopSelectTab")
    }

}
