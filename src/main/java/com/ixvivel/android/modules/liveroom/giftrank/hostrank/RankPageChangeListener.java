/*
 * Keeps the day, week and total radio buttons in step with the pager. Selecting page 0 checks
 * rb_day, page 1 checks rb_week and any other index checks rb_total, and the index is saved as the
 * activity's tabIndex.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.android.R;

class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final LiveGiftRankActivity activity;

    RankPageChangeListener(LiveGiftRankActivity liveGiftRankActivity) {
        this.activity = liveGiftRankActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        RadioGroup radioGroup = this.activity.mRankRg;
        // After the view binding is unbound these fields are null, and then the whole update,
        // tabIndex included, is skipped.
        if (radioGroup != null && this.activity.mTabLayout != null && this.activity.mTitleBar != null) {
            if (position == 0) {
                radioGroup.check(R.id.rb_day);
            } else if (position == 1) {
                radioGroup.check(R.id.rb_week);
            } else {
                radioGroup.check(R.id.rb_total);
            }
            this.activity.tabIndex = position;
        }
    }
}
