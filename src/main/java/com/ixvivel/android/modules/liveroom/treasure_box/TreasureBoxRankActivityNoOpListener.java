/*
 * Load-more callback for the rank activity whose handler does nothing, so the list is never paged.
 * The activity argument is not kept.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class TreasureBoxRankActivityNoOpListener implements RefreshLoadMoreController.LoadMoreListener {
    TreasureBoxRankActivityNoOpListener(TreasureBoxRankActivity treasureBoxRankActivity) {
    }

    @Override
    public void onLoadMore() {
    }
}
