/*
 * Feeds ViewPager2 pages from a list of ready-made fragments: position n returns the n-th
 * fragment, and the page count is the list size. The caller's list is kept by reference, not
 * copied.
 */
package com.ixvivel.android.modules.like_tag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class LikeTagPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;


    public LikeTagPagerAdapter(FragmentActivity fragmentActivity,
            List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
