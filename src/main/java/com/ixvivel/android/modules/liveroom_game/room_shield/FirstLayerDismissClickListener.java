package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;

class FirstLayerDismissClickListener implements View.OnClickListener {
    final RoomShieldFirstLayerDialog dialog;

    FirstLayerDismissClickListener(RoomShieldFirstLayerDialog roomShieldFirstLayerDialog) {
        this.dialog = roomShieldFirstLayerDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs. skipListener must be a
        // FirstLayerSecondLoginGateListener, or the cast below fails.
        this.dialog.dismissAllowingStateLoss();
        if (this.dialog.skipListener != null) {
            ((FirstLayerSecondLoginGateListener) this.dialog.skipListener).onFirstLayerAction();
        }
    }
}
