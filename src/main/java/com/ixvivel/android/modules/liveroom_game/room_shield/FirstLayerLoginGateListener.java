/*
 * Answers the first-layer confirm action through the delegate: a user who is not logged in is sent
 * to login in the delegate's activity, and a logged-in user gets the ban-chat dialog.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import com.ixvivel.android.modules.login.LoginActivity;

import app.session.UserSession;

class FirstLayerLoginGateListener implements RoomShieldFirstLayerDialog.OnRoomManagerListener {
    final RoomShieldDelegate delegate;

    FirstLayerLoginGateListener(RoomShieldDelegate roomShieldDelegate) {
        this.delegate = roomShieldDelegate;
    }

    @Override
    public void onFirstLayerConfirm() {
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startLogin(this.delegate.getActivity());
        } else {
            this.delegate.showBanChatDialog();
        }
    }
}
