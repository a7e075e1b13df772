/*
 * Pages a fixed list of fragments through FragmentPagerAdapter, taking optional tab titles from a
 * parallel list at the same index.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, null, fragments);
    }

    public FragmentTabAdapter(FragmentManager fm,  List<String> titles,  List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With no fragment list the count is 0, so the pager never asks for an item.
        return this.fragments != null ? this.fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page title is empty; otherwise the list is indexed directly and
        // needs an entry for each fragment position.
        return this.titles != null ? this.titles.get(position) : "";
    }
}
