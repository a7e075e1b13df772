/*
 * Stores the newly selected tab's position on the detail activity, then has the activity update
 * tag and channel visibility. Reselecting or unselecting a tab does nothing.
 */
package com.ixvivel.android.modules.main.category.view

import com.google.android.material.tabs.TabLayout

class CategoryDetailTabListener constructor(val detailActivity: CategoryDetailActivityV2) :
        TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The index is written before updateTagChannelVisibility runs, so that call happens after
        // the new position is recorded.
        detailActivity.tabIndex = tab.position
        detailActivity.updateTagChannelVisibility()
    }
}
