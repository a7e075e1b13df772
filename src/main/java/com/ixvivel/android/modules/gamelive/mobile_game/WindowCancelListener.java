/*
 * Logs a "window"/"no" live event when its dialog is cancelled; nothing else changes in the
 * activity.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.content.DialogInterface;

import app.analytics.AppLogger;

class WindowCancelListener implements DialogInterface.OnCancelListener {

    final GameLivingActivity activity;

    WindowCancelListener(GameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLogger.logEvent2(activity.context, "live", "window", "no", null, null, null, null);
    }
}
