/*
 * Keeps tab styling matched to the selection: updateTabStyle highlights the newly selected tab and
 * dims the previous one.
 */
package com.ixvivel.android.modules.wallet;

import com.google.android.material.tabs.TabLayout;

class WalletTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final WalletActivity activity;
    WalletTabSelectedListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.updateTabStyle(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.updateTabStyle(tab, false);
    }

    /**
     * Reselecting the current tab leaves its style unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
