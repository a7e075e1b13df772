package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

/**
 * Click handler that selects the coin draw type of the bound dialog.
 */
class RefreshClickListener implements View.OnClickListener {
    final LDStartDialogV2 dialog;

    RefreshClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectCoinType();
    }
}
