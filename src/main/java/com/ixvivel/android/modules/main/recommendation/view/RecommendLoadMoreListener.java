/*
 * Forwards the adapter's load-more request to the fragment's presenter by calling its loadList.
 */
package com.ixvivel.android.modules.main.recommendation.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.main.recommendation.presenter.RecommendFollowPresenter;

final class RecommendLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final RecommendFollowFragment fragment;

    @Override public final void onLoadMoreRequested() {
        RecommendFollowPresenter presenter = this.fragment.getPresenter();
        // A null presenter drops the request instead of throwing.
        if (presenter != null) {
            presenter.loadList();
        }
    }

    RecommendLoadMoreListener(RecommendFollowFragment recommendFollowFragment) {
        this.fragment = recommendFollowFragment;
    }
}
