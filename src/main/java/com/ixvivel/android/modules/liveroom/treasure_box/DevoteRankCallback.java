/*
 * Receives the treasure-box donation rank fetched for TreasureBoxDonateRankDialog and applies it
 * to that dialog's paging controller, rank adapter and loading views. Both callbacks do nothing
 * once the dialog's static isShowing flag is false, so a reply that arrives after the dialog has
 * detached is dropped.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GoldboxProtocol;
import com.ixvivel.android.protocols.entity.GoldboxDevoteList;

class DevoteRankCallback implements GoldboxProtocol.DevoteCallback {
    final TreasureBoxDonateRankDialog dialog;

    DevoteRankCallback(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(GoldboxDevoteList resultList) {
        if (!TreasureBoxDonateRankDialog.isShowing) {
            return;
        }
        // The paging state is settled before the data is applied: 256 ends the pull-to-refresh and
        // 257 resets load-more.
        int loadState = this.dialog.pageState.getLoadState();
        if (loadState == 256) {
            this.dialog.pageState.finishRefresh();
        } else if (loadState == 257) {
            this.dialog.pageState.resetLoadMore();
        }
        if (resultList != null && this.dialog.rankAdapter != null) {
            this.dialog.showLoading();
            this.dialog.rankAdapter.setData(resultList.rank_list);
            // An empty list is the only case that calls showContent after showLoading.
            if (resultList.rank_list.size() == 0) {
                this.dialog.showContent();
            }
        }
    }

    @Override
    public void onFailure(FailEntity fail) {
        if (TreasureBoxDonateRankDialog.isShowing) {
            // A failure while in state 258 shows the retry view, while in state 256 it only stops
            // the refresh spinner; any other state leaves the views unchanged.
            if (this.dialog.pageState.getLoadState() == 258) {
                this.dialog.showRetry();
            } else if (this.dialog.pageState.getLoadState() == 256) {
                this.dialog.pageState.finishRefresh();
            }
        }
    }
}
