/*
 * Turns the waiting dialog's join events into manager actions: a successful refresh moves on to
 * the permission request, and a failed one drops the pending join and stops the animations.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

class WaitingDialogListener implements MGWaitingDialog.JoinActionListener {

    final MGWaitingManager manager;

    WaitingDialogListener(MGWaitingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRefreshResult(boolean success) {
        if (success) {
            manager.requestPermission();
        } else {
            manager.pendingJoin = false;
            manager.cancelAnimations();
        }
    }

    @Override
    public void onUserAction(MsgOnLiveData.WaitingUser user) {
        // Null users and ids of zero or below are ignored, so the link panel opens only for a
        // positive id.
        if (user != null && user.user_id > 0) {
            manager.openLinkPanel(user.user_id);
        }
    }
}
