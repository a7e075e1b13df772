/*
 * Stores the paid-message toggle in the dialog's shared shield record and saves it, without
 * sending any analytics event.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.widget.CompoundButton;

class PayMsgShieldListener implements CompoundButton.OnCheckedChangeListener {
    final RoomShieldSecondLayerDialog dialog;

    PayMsgShieldListener(RoomShieldSecondLayerDialog roomShieldSecondLayerDialog) {
        this.dialog = roomShieldSecondLayerDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With no stored record the defaults are used, so the other fields hold their default
        // values when the record is saved.
        if (this.dialog.recordParam == null) {
            RoomShieldSecondLayerDialog roomShieldSecondLayerDialog = this.dialog;
            roomShieldSecondLayerDialog.recordParam = roomShieldSecondLayerDialog.defaultShieldParam();
        }
        // Unchecked maps to 1 (shielded) and checked to 0.
        this.dialog.recordParam.isShieldPayMsg = !isChecked ? 1 : 0;
        RoomShieldSecondLayerDialog roomShieldSecondLayerDialog2 = this.dialog;
        roomShieldSecondLayerDialog2.saveShieldParam(roomShieldSecondLayerDialog2.recordParam);
    }
}
