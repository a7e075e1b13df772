package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;

class FirstLayerCancelClickListener implements View.OnClickListener {
    final RoomShieldFirstLayerDialog dialog;

    FirstLayerCancelClickListener(RoomShieldFirstLayerDialog roomShieldFirstLayerDialog) {
        this.dialog = roomShieldFirstLayerDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs. roomManagerListener must be a
        // FirstLayerLoginGateListener, or the cast below fails.
        this.dialog.dismissAllowingStateLoss();
        if (this.dialog.roomManagerListener != null) {
            ((FirstLayerLoginGateListener) this.dialog.roomManagerListener).onFirstLayerConfirm();
        }
    }
}
