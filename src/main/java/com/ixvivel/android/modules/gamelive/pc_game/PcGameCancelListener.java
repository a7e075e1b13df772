/*
 * When the dialog is cancelled, records a live/pc cancel analytics event with final argument "0",
 * but only for the pc game type.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.content.DialogInterface;

import app.analytics.AppLogger;

class PcGameCancelListener implements DialogInterface.OnCancelListener {
    private final PcGameLivingActivity activity;

    PcGameCancelListener(PcGameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String gameType = PcGameLivingActivity.getGameType(activity);

        // The literal comes first in equals, so a null game type simply fails the match.
        if ("pc".equals(gameType)) {
            AppLogger.logEvent2(activity.context, "live", "pc", "cancel", null, null, null, "0");
        }
    }
}
