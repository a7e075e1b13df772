/*
 * Allows pull-to-refresh only while the app bar is fully expanded, toggling the activity's swipe
 * refresh layout on every offset change.
 */
package com.ixvivel.android.modules.video.tagmoments;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final TagMomentsActivity activity;
    AppBarOffsetListener(TagMomentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means fully expanded, and any collapse disables refresh.
        if (verticalOffset == 0) {
            activity.swipeRefreshLayout.setEnabled(true);
        } else {
            activity.swipeRefreshLayout.setEnabled(false);
        }
    }
}
