package com.ixvivel.android.modules.main.guess;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the history page of the tapped tab; pages and tabs share their order.
 */
class GuessHistoryTabSelectedListener implements TabLayout.OnTabSelectedListener {
	final GuessHistoryFragment fragment;

	GuessHistoryTabSelectedListener(GuessHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		fragment.viewpager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
