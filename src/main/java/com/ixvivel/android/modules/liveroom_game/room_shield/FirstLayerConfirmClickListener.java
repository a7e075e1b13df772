/*
 * Forwards a click to the first-layer dialog's confirm listener without dismissing the dialog;
 * with no listener set the click does nothing.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;

class FirstLayerConfirmClickListener implements View.OnClickListener {
    final RoomShieldFirstLayerDialog dialog;

    FirstLayerConfirmClickListener(RoomShieldFirstLayerDialog roomShieldFirstLayerDialog) {
        this.dialog = roomShieldFirstLayerDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.dialog.confirmListener != null) {
            this.dialog.confirmListener.onConfirm();
        }
    }
}
