/*
 * Refresh callback for the rank activity. A pull-to-refresh reloads the list by calling
 * fetchRankList on the activity this listener was built with.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class TreasureBoxRankActivityListener implements RefreshLoadMoreController.RefreshListener {
    final TreasureBoxRankActivity activity;

    TreasureBoxRankActivityListener(TreasureBoxRankActivity treasureBoxRankActivity) {
        this.activity = treasureBoxRankActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.fetchRankList();
    }
}
