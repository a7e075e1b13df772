/*
 * Routes the first-layer dialog's skip action to the delegate and checks the session each time the
 * action fires.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import com.ixvivel.android.modules.login.LoginActivity;

import app.session.UserSession;

class FirstLayerSecondLoginGateListener implements RoomShieldFirstLayerDialog.OnSkipListener {
    final RoomShieldDelegate delegate;

    FirstLayerSecondLoginGateListener(RoomShieldDelegate roomShieldDelegate) {
        this.delegate = roomShieldDelegate;
    }

    @Override
    public void onFirstLayerAction() {
        // Only a logged-in user gets the black-list dialog; others are sent to login.
        if (!UserSession.isLoggedIn()) {
            // startLogin is given no callback here, so the black-list dialog opens only on a later
            // call made while the user is logged in.
            LoginActivity.startLogin(this.delegate.getActivity());
        } else {
            this.delegate.showBlackListDialog();
        }
    }
}
