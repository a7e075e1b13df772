/*
 * Pull-to-refresh handler that resets the fragment to page 1, clears loadMorePage, and then asks
 * the fragment to request rank data again, so the list reloads from the start.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import com.pribevel.base.common.RefreshLoadMoreController;

class HostRankRetryCallback implements RefreshLoadMoreController.RefreshListener {

    final LiveGiftRankFragment fragment;

    HostRankRetryCallback(LiveGiftRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadMorePage = 0;
        fragment.requestRankData();
    }
}
