/*
 * Handles a pull-to-refresh on the follow screen by calling the fragment's reloadFollowDataOf and
 * then onRenewFinished, one right after the other.
 */
package com.ixvivel.android.modules.main.recommendation.view;

import androidx.core.widget.NonoRefreshLayout;

final class RecommendRefreshListener implements NonoRefreshLayout.RefreshListener {
    final RecommendFollowFragment fragment;

    @Override public final void onRefresh() {
        RecommendFollowFragment.reloadFollowDataOf(this.fragment);
        RecommendFollowFragment.onRenewFinished(this.fragment);
    }

    RecommendRefreshListener(RecommendFollowFragment recommendFollowFragment) {
        this.fragment = recommendFollowFragment;
    }
}
