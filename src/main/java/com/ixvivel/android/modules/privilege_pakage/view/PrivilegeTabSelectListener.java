/*
 * Tab listener for the privilege activity. Selecting a tab only runs the activity's login check.
 * Reselecting first moves privilege_viewpager to that position and then runs the same check.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.view.tablayout.listener.TabSelectListener;

public final class PrivilegeTabSelectListener implements TabSelectListener {
    final PrivilegePakageActivity activity;

    PrivilegeTabSelectListener(PrivilegePakageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        PrivilegePakageActivity.loginCheck(activity);
    }

    @Override
    public void onTabReselect(int position) {
        // findViewById returns null when the id is not in the activity's layout, and in that case
        // the page change is skipped but the login check still runs.
        CustomViewPager viewPager = (CustomViewPager)activity.findViewById(R.id.privilege_viewpager);
        CustomViewPager pager;
        if (viewPager != null) {
            pager = viewPager;
            pager.setCurrentItem(position);
        }

        PrivilegePakageActivity.loginCheck(activity);
    }
}
