/*
 * Stores the guest-user message toggle in the dialog's shared shield record and saves it. Turning
 * shielding on while logged out first asks the user to log in.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.widget.CompoundButton;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.login.LoginActivity;

import app.session.UserSession;

class GuestUserMsgShieldListener implements CompoundButton.OnCheckedChangeListener {
    final RoomShieldSecondLayerDialog dialog;

    GuestUserMsgShieldListener(RoomShieldSecondLayerDialog roomShieldSecondLayerDialog) {
        this.dialog = roomShieldSecondLayerDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The defaults fill a missing record, so both the direct write below and the login
        // callback have a record to change.
        if (this.dialog.recordParam == null) {
            RoomShieldSecondLayerDialog roomShieldSecondLayerDialog = this.dialog;
            roomShieldSecondLayerDialog.recordParam = roomShieldSecondLayerDialog.defaultShieldParam();
        }
        // Only a logged-out request to shield is gated; turning guest messages back on, or any
        // change while logged in, is saved at once.
        if (!UserSession.isLoggedIn() && !isChecked) {
            // Shielding guest messages needs a login; the toggle is reset and the change is saved after login.
            this.dialog.shieldGuestUserMsgBtn.setChecked(true);
            // The setChecked(true) above runs this listener again with isChecked true, which
            // stores 0 and saves it before login starts. After login the callback stores 1, taken
            // from the captured isChecked of false.
            LoginActivity.startLoginWithCallback(this.dialog.getActivity(), this.dialog.getResources().getString(R.string.guest_chat_send_not_login_shield_btn_tip), new EntityCallback() {
                @Override
                public void invoke() {
                    GuestUserMsgShieldListener.this.dialog.recordParam.isShieldGuestUserMsg = !isChecked ? 1 : 0;
                    RoomShieldSecondLayerDialog roomShieldSecondLayerDialog = GuestUserMsgShieldListener.this.dialog;
                    roomShieldSecondLayerDialog.saveShieldParam(roomShieldSecondLayerDialog.recordParam);
                }
            });
            return;
        }
        this.dialog.recordParam.isShieldGuestUserMsg = !isChecked ? 1 : 0;
        RoomShieldSecondLayerDialog roomShieldSecondLayerDialog2 = this.dialog;
        roomShieldSecondLayerDialog2.saveShieldParam(roomShieldSecondLayerDialog2.recordParam);
    }
}
