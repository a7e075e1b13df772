/*
 * Supplies the beauty dialog's view pager with a fixed list of fragments, with each page index
 * mapping directly to a list index. The list is kept by reference, so changes to it change the
 * pages.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BeautyFilterPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public BeautyFilterPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.fragments.size();
    }
}
