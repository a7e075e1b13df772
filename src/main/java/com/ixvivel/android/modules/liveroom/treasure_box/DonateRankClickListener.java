/*
 * Lets a view open the rank list without holding the dialog itself. The clicked view passed to
 * onClick is ignored.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;

/**
 * Forwards every click to the dialog's openRankList.
 */
class DonateRankClickListener implements View.OnClickListener {
    final TreasureBoxDonateRankDialog dialog;

    DonateRankClickListener(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.openRankList();
    }
}
