package com.ixvivel.android.modules.liveroom.treasure_box.hostrank;

import android.view.MotionEvent;
import android.view.View;

/**
 * Used on the dialog's floating rank row. The dialog argument is not stored.
 */
class TreasureBoxTouchBlocker implements View.OnTouchListener {
    TreasureBoxTouchBlocker(TreasureBoxGiftRankDialog treasureBoxGiftRankDialog) {
    }

    // Consumes every touch so it does not reach the views below
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
