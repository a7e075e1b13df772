package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.widget.CompoundButton;

import app.analytics.AppLogger;

class SubscriptionShieldListener implements CompoundButton.OnCheckedChangeListener {
    final RoomShieldSecondLayerDialog dialog;

    SubscriptionShieldListener(RoomShieldSecondLayerDialog roomShieldSecondLayerDialog) {
        this.dialog = roomShieldSecondLayerDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A missing record is created from defaults first, so the first save also stores the other
        // default fields.
        if (this.dialog.recordParam == null) {
            RoomShieldSecondLayerDialog roomShieldSecondLayerDialog = this.dialog;
            roomShieldSecondLayerDialog.recordParam = roomShieldSecondLayerDialog.defaultShieldParam();
        }
        // Unchecked means shielded: false stores 1, true stores 0.
        this.dialog.recordParam.isShieldSubscription = !isChecked ? 1 : 0;
        RoomShieldSecondLayerDialog roomShieldSecondLayerDialog2 = this.dialog;
        roomShieldSecondLayerDialog2.saveShieldParam(roomShieldSecondLayerDialog2.recordParam);
        if (this.dialog.recordParam.isShieldSubscription == 1) {
            AppLogger.logEvent(this.dialog.getActivity(), null, "forbid", "4", null, null, "room");
        }
    }
}
