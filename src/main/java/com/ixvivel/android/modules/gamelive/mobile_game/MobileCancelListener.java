/*
 * Logs a mobile cancel event marked "0" when the dialog is cancelled, and leaves the live stream
 * running.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.content.DialogInterface;

import app.analytics.AppLogger;

class MobileCancelListener implements DialogInterface.OnCancelListener {

    final GameLivingActivity activity;

    MobileCancelListener(GameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLogger.logEvent2(activity.context, "live", "mobile", "cancel", null, null, null, "0");
    }
}
