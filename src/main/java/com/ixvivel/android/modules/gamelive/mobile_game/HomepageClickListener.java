/*
 * Confirm action for a dialog: calls goHome on the activity and then logs a homepage event.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import app.analytics.AppLogger;

class HomepageClickListener implements ConfirmDialog.ConfirmListener {
    final GameLivingActivity activity;

    HomepageClickListener(GameLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.goHome();
        AppLogger.logDetailedEvent(activity.context, "live", "window", "homepage", null, null, null, null);
    }
}
