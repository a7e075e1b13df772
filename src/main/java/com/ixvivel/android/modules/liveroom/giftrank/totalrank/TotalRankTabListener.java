/*
 * Forwards TabLayout selection changes to TotalRankActivity, which restyles the tab just selected
 * and the one just left; reselecting a tab does nothing.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import com.google.android.material.tabs.TabLayout;

class TotalRankTabListener implements TabLayout.OnTabSelectedListener {

    final TotalRankActivity activity;

    TotalRankTabListener(TotalRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.styleSelectedTab(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.styleUnselectedTab(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
