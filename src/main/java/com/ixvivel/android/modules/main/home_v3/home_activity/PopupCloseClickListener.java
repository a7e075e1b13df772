/*
 * Logs a close event when the dialog has a context, then dismisses. The popup closes even when the
 * context is null.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.view.View;

import app.analytics.AppLogger;

class PopupCloseClickListener implements View.OnClickListener {

    final ActivityEventView dialog;

    PopupCloseClickListener(ActivityEventView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.context != null) {
            AppLogger.logEvent(dialog.context, null,
                    "popups", "close", null, null, null);
        }
        dialog.dismiss();
    }
}
