/*
 * Receives page-change events from the guess-history pager; every callback body is empty and the
 * constructor ignores the fragment it is given.
 */
package com.ixvivel.android.modules.main.guess;

import androidx.viewpager.widget.ViewPager;

class GuessHistoryPageListener implements ViewPager.OnPageChangeListener {
	GuessHistoryPageListener(GuessHistoryFragment guessHistoryFragment) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
