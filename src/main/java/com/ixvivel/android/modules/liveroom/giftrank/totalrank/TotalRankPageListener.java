package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Gives the title bar the colours of the rank page that becomes current, as onCreate does for the
 * first page.
 */
class TotalRankPageListener extends ViewPager.SimpleOnPageChangeListener {

    final TotalRankActivity activity;
    final List<Fragment> fragmentList;

    TotalRankPageListener(TotalRankActivity activity, List<Fragment> fragmentList) {
        this.activity = activity;
        this.fragmentList = fragmentList;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTitleColor(fragmentList, position);
    }
}
