/*
 * Receives page events from the rank ViewPager; the constructor keeps nothing, and all three
 * callbacks have empty bodies.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import androidx.viewpager.widget.ViewPager;

class GuessRankPageListener implements ViewPager.OnPageChangeListener {
    GuessRankPageListener(GuessRankFragment guessRankFragment) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
