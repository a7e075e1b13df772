/*
 * Key listener for the rank dialog that swallows the back key's press, so the dialog does not
 * react to it.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TreasureBoxRankDialogKeyListener implements DialogInterface.OnKeyListener {
    TreasureBoxRankDialogKeyListener(TreasureBoxRankDialog treasureBoxRankDialog) {
    }

    // Consumes the back key press
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key with ACTION_DOWN returns true. Any other key, and back's ACTION_UP,
        // returns false and gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return true;
    }
}
