/*
 * Pull-to-refresh callback for the rank list. Each refresh calls the dialog's requestDevoteRank,
 * so a refresh is only a new request made through the dialog.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class DonateRankRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final TreasureBoxDonateRankDialog dialog;

    DonateRankRefreshListener(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        dialog.requestDevoteRank();
    }
}
