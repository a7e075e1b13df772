/*
 * Runs the second half of a transfer start that arrived while the screen was landscape. It is
 * posted 500 ms later and acts only if the device is now portrait and room state exists.
 */
package com.ixvivel.android.modules.liveroom_game.transferroom;

import com.ixvivel.android.modules.liveroom.RoomState;

import app.analytics.AppLogger;

class DelayedStartRunnable implements Runnable {
    final TransferRoomDelegate delegate;

    DelayedStartRunnable(TransferRoomDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // If the device is still landscape, nothing happens and nothing is retried.
        if (!delegate.isLandscape()) {
            RoomState roomState = delegate.getRoomState();
            if (roomState == null) {
                return;
            }
            // device is portrait, enter transfer host room
            delegate.enterTransferHostRoom();
            AppLogger.logEvent5(delegate.getActivity(), String.valueOf(delegate.getRoomMode()), "host", "startride", "true");
            roomState.clearTransferLiveInfo();
        }
    }
}
