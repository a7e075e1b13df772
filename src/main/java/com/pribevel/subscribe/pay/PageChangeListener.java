/*
 * Keeps the dialog's selectedIndex in step with the ViewPager's current page and refreshes the
 * bottom layout on each change; scroll progress and scroll state are ignored.
 */
package com.pribevel.subscribe.pay;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FansGroupBuyDialog payActivity;
    PageChangeListener(FansGroupBuyDialog activity) {
        payActivity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before the refresh so the refresh reads the new page.
        payActivity.selectedIndex = position;
        payActivity.refreshBottomLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
