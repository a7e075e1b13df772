/*
 * Records whether a poor connection was flagged and, when asked, sends at most one poor-connection
 * analytics event for the session user. Both report methods clear the flag, whether or not an
 * event was sent.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.content.Context;

import app.session.UserSession;
import app.analytics.AppLogger;

public class PoorConnectionReporter {

    private boolean hasPoorConnection = false;

    public synchronized void markPoorConnection() {
        hasPoorConnection = true;
    }

    /**
     * hasGoodMinute selects the toast event with an extra "1" argument; otherwise a disconnect
     * event is sent.
     */
    public synchronized void reportPoorConnection(Context context, boolean hasGoodMinute) {
        if (hasPoorConnection) {
            if (hasGoodMinute) {
                AppLogger.reportPoorConnectionEvent(context, String.valueOf(UserSession.getUserId()), "liveroom", "poor_connection", "toast", null, "1");
            } else {
                AppLogger.reportPoorConnectionEvent(context, String.valueOf(UserSession.getUserId()), "liveroom", "poor_connection", "disconnect", null, null);
            }
        }

        hasPoorConnection = false;
    }

    /**
     * Sends a live_ending event only if a poor connection was flagged since the last report call.
     */
    public synchronized void reportLiveEnding(Context context) {
        if (hasPoorConnection) {
            AppLogger.reportPoorConnectionEvent(context, String.valueOf(UserSession.getUserId()), "liveroom", "poor_connection", "live_ending", null, null);
        }

        hasPoorConnection = false;
    }
}
