/*
 * Refresh callback for the rank dialog. A pull-to-refresh reloads the list by calling loadRank on
 * the dialog this listener was built with.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.base.common.RefreshLoadMoreController;

class TreasureBoxRankDialogListener implements RefreshLoadMoreController.RefreshListener {
    final TreasureBoxRankDialog dialog;

    TreasureBoxRankDialogListener(TreasureBoxRankDialog treasureBoxRankDialog) {
        this.dialog = treasureBoxRankDialog;
    }

    @Override
    public void onRefresh() {
        this.dialog.loadRank();
    }
}
