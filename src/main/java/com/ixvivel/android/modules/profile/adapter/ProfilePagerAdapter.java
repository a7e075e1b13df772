/*
 * Backs a ViewPager with a fixed list of fragments handed in by the caller. The position maps
 * straight to a list index.
 */
package com.ixvivel.android.modules.profile.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself rather than a copy.
     */
    private List<Fragment> fragments;


    public ProfilePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never asked for a position.
        return fragments != null ? fragments.size() : 0;
    }

}
