/*
 * Runs when its timer fires: it reports a timeout failure with code -1 to its GuestInit and logs
 * an appinit timeout event. AppInitCallback calls GuestInit.cancelTimer whenever a response
 * arrives.
 */
package com.ixvivel.android.protocols;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;

import java.util.TimerTask;

class InitTimeoutTask extends TimerTask {
    final GuestInit guestInit;

    InitTimeoutTask(GuestInit guestInit) {
        this.guestInit = guestInit;
    }

    @Override
    public void run() {
        this.guestInit.notifyFailure(new FailEntity(-1, "timeout 60000"));
        AppLogger.logEvent4(AppInitHelper.getContext(), "start", "appinit", "timeout", "", "", "");
    }
}
