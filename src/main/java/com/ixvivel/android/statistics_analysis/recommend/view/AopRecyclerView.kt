/*
 * An open RecyclerView that reports each scroll-state change, with the new state, and each scroll
 * step to the shared RecommendTracker.
 */
package com.ixvivel.android.statistics_analysis.recommend.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

open class AopRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        RecommendStatisticManager.RecommendTracker.getInstance().track("ON_SCROLL_STATE_CHANGED", state)
        Logger.verbose("RecommendStatistic", "aopStateChanged")
    }

    /**
     * dx and dy are not passed on; only the fact that a scroll happened is reported.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        RecommendStatisticManager.RecommendTracker.getInstance().track("ON_SCROLLED")
        Logger.verbose("RecommendStatistic", "aopScrolled")
    }

}
