package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.widget.CompoundButton;

import app.analytics.AppLogger;

class SendGiftShieldListener implements CompoundButton.OnCheckedChangeListener {
    final RoomShieldSecondLayerDialog dialog;

    SendGiftShieldListener(RoomShieldSecondLayerDialog roomShieldSecondLayerDialog) {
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
        this.dialog.recordParam.isShieldSendGiftMessage = !isChecked ? 1 : 0;
        RoomShieldSecondLayerDialog roomShieldSecondLayerDialog2 = this.dialog;
        roomShieldSecondLayerDialog2.saveShieldParam(roomShieldSecondLayerDialog2.recordParam);
        // Only switching shielding on is logged, with "forbid" value "3".
        if (this.dialog.recordParam.isShieldSendGiftMessage == 1) {
            AppLogger.logEvent(this.dialog.getActivity(), null, "forbid", "3", null, null, "room");
        }
    }
}
