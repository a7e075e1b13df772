/*
 * Confirm handler for a live cancel dialog: it stops the activity's live stream first, then logs a
 * mobile cancel event marked "1".
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import app.analytics.AppLogger;

class LiveCancelClickListener implements ConfirmDialog.ConfirmListener {

    final GameLivingActivity activity;

    LiveCancelClickListener(GameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.stopLive();
        AppLogger.logEvent2(activity.context, "live", "mobile", "cancel", null, null, null, "1");
    }
}
