/*
 * Closes the rank dialog it was built with; each click calls that dialog's dismiss and does
 * nothing else.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TreasureBoxDonateRankDialog dialog;

    DismissClickListener(TreasureBoxDonateRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
