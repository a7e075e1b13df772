package com.ixvivel.android.modules.video.tagmoments;

import androidx.core.widget.MySwipeRefreshLayout;

class RefreshListener implements MySwipeRefreshLayout.h_2 {
    final TagMomentsActivity activity;
    RefreshListener(TagMomentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the fragment on the current pager page. Every entry in fragments must be a
     * TagMomentFragment at its pager index.
     */
    @Override
    public void a() {
        ((TagMomentFragment) activity.fragments.get(activity.viewpager.getCurrentItem())).onRefresh();
    }
}
