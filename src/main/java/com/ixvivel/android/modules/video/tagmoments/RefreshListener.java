/*
 * Sends a swipe-to-refresh gesture to the fragment on the activity's currently shown pager page.
 */
package com.ixvivel.android.modules.video.tagmoments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TagMomentsActivity activity;
    RefreshListener(TagMomentsActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast requires the current page's fragment to be a TagMomentFragment.
     */
    @Override
    public void onRefresh() {
        ((TagMomentFragment) activity.fragments.get(activity.viewpager.getCurrentItem())).onRefresh();
    }
}
