/*
 * Handles clicks on the title bar's right-hand buttons for RecommendFollowFragment. tabIndex 0
 * opens search, 1 opens the total ranking and 2 opens the profile screen; the first two also log
 * an analytics event. owner must be a RecommendFollowFragment, or the cast throws; any other index
 * does nothing.
 */
package com.ixvivel.android.modules.main.recommendation.view

import android.view.View
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity
import com.ixvivel.android.modules.main.me.view.MeActivity
import com.ixvivel.android.modules.main.recommendation.view.RecommendFollowFragment.Companion.hostContext
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3
import org.jetbrains.anko.startActivity
import app.analytics.AppLogger

class TitleBarClickListener(val tabIndex: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (tabIndex) {
            0 -> {
                (owner as RecommendFollowFragment).hostContext().startActivity<SearchActivityV3>()
                AppLogger.logEvent(owner.hostContext(), null, "like", "search", null, null, null)
            }
            1 -> {
                TotalRankActivity.start((owner as RecommendFollowFragment).baseActivity)
                AppLogger.logEvent(owner.hostContext(), null, "like", "ranking", null, null, null)
            }
            2 -> (owner as RecommendFollowFragment).hostContext().startActivity<MeActivity>()
        }
    }
}
