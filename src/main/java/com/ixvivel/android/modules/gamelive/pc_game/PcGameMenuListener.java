/*
 * On confirm, stops the chat IM when a chat delegate exists and reloads the room. For the pc game
 * type it then logs the same cancel event as the cancel listener, with "1" instead of "0".
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import app.analytics.AppLogger;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class PcGameMenuListener implements ConfirmDialog.ConfirmListener {
    final PcGameLivingActivity activity;

    PcGameMenuListener(PcGameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.chatListDelegate != null) {
            activity.chatListDelegate.stopIm(false);
        }
        // The reload runs even when there is no chat delegate.
        activity.reloadRoom();

        String gameType = PcGameLivingActivity.getGameType(activity);
        if ("pc".equals(gameType)) {
            AppLogger.logEvent2(activity.context, "live", "pc", "cancel", null, null, null, "1");
        }
    }
}
