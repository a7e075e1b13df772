/*
 * A relative layout that sends ON_ATTACHED_TO_WINDOW, ON_DETACHED_FROM_WINDOW and PERFORM_CLICK,
 * each with this view, to the shared RecommendTracker once the superclass call returns.
 */
package com.ixvivel.android.statistics_analysis.recommend.view

import android.content.Context
import android.util.AttributeSet
import app.log.Logger
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager
import skin.support.widget.SkinCompatRelativeLayout

class AopRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatRelativeLayout(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RecommendStatisticManager.RecommendTracker.getInstance().track("ON_ATTACHED_TO_WINDOW", this)
        Logger.verbose("RecommendStatistic", "aopAttached")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RecommendStatisticManager.RecommendTracker.getInstance().track("ON_DETACHED_FROM_WINDOW", this)
        Logger.verbose("RecommendStatistic", "aopDetached")
    }

    override fun performClick(): Boolean {
        // The superclass result is kept and returned, so the added tracking leaves click handling
        // as it was.
        val result = super.performClick()
        RecommendStatisticManager.RecommendTracker.getInstance().track("PERFORM_CLICK", this)
        Logger.verbose("RecommendStatistic", "aopClick")
        return result
    }

}
