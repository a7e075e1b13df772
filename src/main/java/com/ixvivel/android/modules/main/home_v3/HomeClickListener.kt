/*
 * Handles three taps on HomeFragmentV3 chosen by clickType: 0 opens search and logs it, 1 opens
 * the total ranking and logs it, and 2 opens the Me screen without logging. Each branch casts t to
 * HomeFragmentV3 before use, so t must be that fragment for these types.
 */
package com.ixvivel.android.modules.main.home_v3

import android.view.View
import app.analytics.AppLogger
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity
import com.ixvivel.android.modules.main.me.view.MeActivity
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3
import org.jetbrains.anko.internals.AnkoInternals

class HomeClickListener(val clickType: Int, val t: Any?): View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                // requireActivity throws if the fragment is no longer attached when the tap
                // arrives.
                val homeFragment = t as HomeFragmentV3
                homeFragment.requireActivity().apply {
                    AnkoInternals.internalStartActivity(this, SearchActivityV3::class.java, arrayOf<Pair<String, Any>>())
                    AppLogger.logEvent(this, "home", "search", null, null)
                }
            }
            1 -> {
                val homeFragment = t as HomeFragmentV3
                // The ranking screen starts from getBaseActivity, while the log call uses
                // requireActivity.
                TotalRankActivity.start(homeFragment.getBaseActivity())
                AppLogger.logEvent(homeFragment.requireActivity(), "home", "ranking", null, null)
            }
            2 -> {
                val homeFragment = t as HomeFragmentV3
                homeFragment.requireActivity().apply {
                    AnkoInternals.internalStartActivity(this, MeActivity::class.java, arrayOf<Pair<String, Any>>())
                }
            }
            else -> { throw NullPointerException() }
        }
    }

}
