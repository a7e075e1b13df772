/*
 * Reacts to the app bar collapsing or expanding. On each offset change it records whether the bar
 * is fully collapsed and allows pull-to-refresh only at full expansion. It also hands the
 * collapsed flag to the tab delegate and the raw offset to the user-info delegate.
 */
package com.ixvivel.android.modules.profile;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final UserProfileActivity activity;

    AppBarOffsetListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (appBarLayout == null) return;
        int total = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 when expanded down to minus the total range. For example, with a
        // total of 300, an offset of -300 counts as collapsed and -299 does not.
        activity.finishOnResume = Math.abs(offset) == total;
        if (activity.swipeRefreshLayout != null) {
            activity.swipeRefreshLayout.setEnabled(offset == 0);
        }
        if (activity.tabDelegate != null) {
            activity.tabDelegate.setReady(activity.finishOnResume);
        }
        if (activity.userInfoDelegate != null) {
            activity.userInfoDelegate.onOffsetChanged(offset, total);
        }
    }
}
