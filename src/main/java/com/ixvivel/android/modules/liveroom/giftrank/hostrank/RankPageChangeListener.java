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
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        RadioGroup radioGroup = this.activity.mRankRg;
        if (radioGroup != null && this.activity.mTabLayout != null && this.activity.mTitleBar != null) {
            if (i == 0) {
                radioGroup.check(R.id.rb_day);
            } else if (i == 1) {
                radioGroup.check(R.id.rb_week);
            } else {
                radioGroup.check(R.id.rb_total);
            }
            this.activity.tabIndex = i;
        }
    }
}
