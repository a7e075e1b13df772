/*
 * Restarts the landscape ranking list from the first page on refresh. It sets page back to 1 and
 * clears loadMorePage to 0, so page 1 may be requested again, then requests the data anew.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import com.pribevel.base.common.RefreshLoadMoreController;

class LandscapeGiftRankRetryListener implements RefreshLoadMoreController.RefreshListener {
    final LandscapeLiveGiftRankFragment fragment;

    LandscapeGiftRankRetryListener(LandscapeLiveGiftRankFragment landscapeLiveGiftRankFragment) {
        this.fragment = landscapeLiveGiftRankFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.page = 1;
        this.fragment.loadMorePage = 0;
        this.fragment.requestRankData();
    }
}
