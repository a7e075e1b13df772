/*
 * Binds the activity's pager and tab layout fields to views from its layout, and clears both
 * fields on unbind.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class RecentHistoryActivity_ViewBinding implements Unbinder {
    private RecentHistoryActivity target;

    public RecentHistoryActivity_ViewBinding(RecentHistoryActivity recentHistoryActivity, View view) {
        this.target = recentHistoryActivity;
        // Throws if the id is missing from the layout or the view has the wrong type, so a layout
        // without both views fails at bind time.
        recentHistoryActivity.customViewPager = Utils.findRequiredViewAsType(view, R.id.customViewPager, "field 'customViewPager'", CustomViewPager.class);
        recentHistoryActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        RecentHistoryActivity recentHistoryActivity = this.target;
        if (recentHistoryActivity != null) {
            // Clearing target first makes a second unbind call reach the exception below.
            this.target = null;
            recentHistoryActivity.customViewPager = null;
            recentHistoryActivity.tabLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
