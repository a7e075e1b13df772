package com.ixvivel.android.modules.main.recommendation;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the history page of the tapped tab ("all" or "live"); pages and tabs share their order.
 */
class RecentHistoryTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final RecentHistoryActivity activity;

    RecentHistoryTabSelectedListener(RecentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.customViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
