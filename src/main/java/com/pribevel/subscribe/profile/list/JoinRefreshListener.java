/*
 * Refresh callback for FansGroupJoinFragment: it resets page to 1 before loadData, so the response
 * replaces the adapter data instead of appending.
 */
package com.pribevel.subscribe.profile.list;

import com.pribevel.base.common.RefreshLoadMoreController;

class JoinRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final FansGroupJoinFragment fragment;
    JoinRefreshListener(FansGroupJoinFragment fansGroupJoinFragment) {
        this.fragment = fansGroupJoinFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.page = 1;
        this.fragment.loadData();
    }
}
