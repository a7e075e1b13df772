/*
 * After each tab selection, the watcher moves the fragment's view pager to that tab's page with
 * smooth scrolling off; unselected and reselected tabs change nothing.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import com.google.android.material.tabs.TabLayout;

/**
 * A tapped tab shows its page at once, without the pager's scroll animation.
 */
class GuessRankTabListener implements TabLayout.OnTabSelectedListener {

    final GuessRankFragment fragment;

    GuessRankTabListener(GuessRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null pager is skipped, and so is a pager already on that page, so the selection never
        // moves it twice.
        if (fragment.viewpager != null && fragment.viewpager.getCurrentItem() != tab.getPosition()) {
            fragment.viewpager.setCurrentItem(tab.getPosition(), false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
