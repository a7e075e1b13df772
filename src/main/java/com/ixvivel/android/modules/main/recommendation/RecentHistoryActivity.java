/*
 * Shows recent watch history as one or two RecentHistoryFragment pages in a swipeable pager.
 * Logged-in users get two pages, type 0 for all entries and type 1 for live ones, with a visible
 * tab strip. Logged-out users get a single type-0 page and no tabs. onCreate builds the pages,
 * links the tabs to the pager and only then names the tabs.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.base.BaseActivity;

import app.session.UserSession;
import ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecentHistoryActivity extends BaseActivity {
    @BindView(R.id.customViewPager)
    CustomViewPager customViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used straight after this call, so they must already be bound when it
        // returns.
        super.onCreate(savedInstanceState);
        fragments = new ArrayList<>();
        if (UserSession.isLoggedIn()) {
            fragments.add(RecentHistoryFragment.newInstance(0));
            fragments.add(RecentHistoryFragment.newInstance(1));
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            fragments.add(RecentHistoryFragment.newInstance(0));
        }
        //是否支持滑动
        customViewPager.setSwipeEnabled(true);
        // 设置缓存的界面数
        customViewPager.setOffscreenPageLimit(fragments.size());
        FragmentTabAdapter tabPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        customViewPager.setAdapter(tabPagerAdapter);

        // Linking the tabs to the pager creates the tabs, so this must run before updateTabName,
        // which renames them.
        tabLayout.setupWithViewPager(customViewPager);

        updateTabName();

        tabLayout.addOnTabSelectedListener(new RecentHistoryTabSelectedListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_history;
    }

    /**
     * Uses the same login check as onCreate so there is one title per page: with two pages, tab 0
     * gets the all title and tab 1 the live title. The two lists must stay the same length, since
     * titles.get throws for a tab that has no title.
     */
    private void updateTabName() {
        List<String> titles = new ArrayList<>();
        if (UserSession.isLoggedIn()) {
            titles.add(getStringById(R.string.cmm_all));
            titles.add(getStringById(R.string.cmm_live));
        } else {
            titles.add(getStringById(R.string.cmm_all));
        }
        int tabCount = this.tabLayout.getTabCount();
        for (int index = 0; index < tabCount; index++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setText(titles.get(index));
            }
        }
    }
}
