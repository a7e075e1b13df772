/*
 * ViewPager page-change listener whose three callbacks are all empty. It can fill a place that
 * requires a listener without reacting to scrolling or selection.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import androidx.viewpager.widget.ViewPager;

public final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener{
    EmptyPageChangeListener() {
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
