/*
 * Keeps the pager and the tab bar in step: selecting a tab shows the page at the same index and
 * gives that page's fragment the current trimmed search text if it implements
 * SearchFragmentCallback.
 */
package com.ixvivel.android.modules.main.search_v3;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchFragmentCallback;

class SearchTabSelectedListener implements TabLayout.BaseOnTabSelectedListener {

    final SearchActivityV3 activity;

    SearchTabSelectedListener(SearchActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.customViewPager.setCurrentItem(tab.getPosition());
        // Assumes activity.fragments is indexed like the tabs; a shorter list would throw here.
        Fragment fragment = activity.fragments.get(tab.getPosition());
        if (fragment instanceof SearchFragmentCallback) {
            ((SearchFragmentCallback) fragment).
                    onKeywordChanged(activity.etSearch.getText().toString().trim());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
