/*
 * Hosts two tabs in a view pager, the initiated list and LuckDrawFragment, with a sliding tab
 * strip, and logs an analytics event for the selected tab. Tab selection goes through
 * LuckDrawTabSwitchListener. The companion's onTabSelected takes the activity explicitly and
 * forwards to the private trackTab, so code outside the class can reach it. The titles and
 * fragments lists are paired by index.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.AppLogger
import ui.adapter.FragmentTabAdapter
import com.pribevel.android.R
import com.pribevel.base.views.CustomViewPager
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.tablayout.SlidingTabLayout

/**
 * Lucky Draw Activity.
 */
class LuckDrawActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val i = Intent()
            i.setClass(context, LuckDrawActivity::class.java)
            context.startActivity(i)
        }

        fun onTabSelected(activity: LuckDrawActivity, position: Int) {
            activity.trackTab(position)
        }
    }

    private fun trackTab(currentTabPosition: Int) {
        // Position 0 logs "start" and position 1 logs "join", and any other position logs nothing.
        // The mapping follows the order in which onCreate adds the fragments, so reordering tabs
        // means changing it too.
        when (currentTabPosition) {
            0 -> AppLogger.logEvent(getCurrentActivity(), "me", "setting", "luckdraw", mapOf("gt" to "start"))
            1 -> AppLogger.logEvent(getCurrentActivity(), "me", "setting", "luckdraw", mapOf("gt" to "join"))
        }
    }

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.nn_setting_luckdraw
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The titles must be added in the same order as the fragments below, because the adapter
        // pairs title i with fragment i.
        titles.add(getString(R.string.cmm_initiating))
        titles.add(getString(R.string.cmm_participating))

        fragments.add(InitiateListFragment())
        fragments.add(LuckDrawFragment())

        findViewById<CustomViewPager>(R.id.vp_luck_draw).adapter = FragmentTabAdapter(supportFragmentManager, titles, fragments)
        findViewById<SlidingTabLayout>(R.id.tab_layout_luck_draw).setViewPager(findViewById<View>(R.id.vp_luck_draw) as CustomViewPager)
        // Set to the number of fragments, 2 here, so it follows the tab count if a tab is added.
        findViewById<CustomViewPager>(R.id.vp_luck_draw).offscreenPageLimit = fragments.size

        findViewById<SlidingTabLayout>(R.id.tab_layout_luck_draw).setOnTabSelectListener(LuckDrawTabSwitchListener(this))
    }
}
