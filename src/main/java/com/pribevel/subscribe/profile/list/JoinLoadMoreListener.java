/*
 * Load-more callback for FansGroupJoinFragment: it increments page and calls loadData, so the next
 * response is appended instead of replacing the list.
 */
package com.pribevel.subscribe.profile.list;

import com.pribevel.base.common.RefreshLoadMoreController;

class JoinLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final FansGroupJoinFragment fragment;
    JoinLoadMoreListener(FansGroupJoinFragment fansGroupJoinFragment) {
        this.fragment = fansGroupJoinFragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.page++;
        this.fragment.loadData();
    }
}
