/*
 * Pager adapter backed by the edit activity's fragments list, so page count and order always
 * follow that list.
 */
package com.ixvivel.android.modules.video.record;

import androidx.fragment.app.Fragment;

class EditPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    final MomentEditActivity activity;

    EditPagerAdapter(MomentEditActivity activity, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return this.activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no tabTitles, every page gets a one-space title; otherwise the position must fall
        // inside the tabTitles array.
        return this.activity.tabTitles != null ? this.activity.tabTitles[position] : " ";
    }
}
