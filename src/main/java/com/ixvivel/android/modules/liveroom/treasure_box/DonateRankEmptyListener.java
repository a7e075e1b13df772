/*
 * Load-more callback that does nothing. The dialog argument is not kept, so paging requests
 * reaching this listener have no effect.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class DonateRankEmptyListener implements RefreshLoadMoreController.LoadMoreListener {
    DonateRankEmptyListener(TreasureBoxDonateRankDialog dialog) {
    }

    @Override // com.pribevel.base.common.RefreshLoadMoreController.LoadMoreListener
    public void onLoadMore() {
    }
}
