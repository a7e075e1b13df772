/*
 * No-op load-more callback for the rank dialog, so the list is never paged. The dialog argument is
 * ignored.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class TreasureBoxRankDialogNoOpListener implements RefreshLoadMoreController.LoadMoreListener {
    TreasureBoxRankDialogNoOpListener(TreasureBoxRankDialog treasureBoxRankDialog) {
    }

    @Override
    public void onLoadMore() {
    }
}
