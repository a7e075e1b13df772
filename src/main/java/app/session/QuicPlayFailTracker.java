/*
 * Counts playback and stream failures for the current line and room, and decides whether QUIC
 * looks unstable. It is unstable after two or more failures of either kind, or once an error from
 * a fixed set of codes has been remembered. Each recorded failure is logged with that verdict as
 * "1" or "0". Changing the line resets all counters; changing the room resets only the play count.
 */
package app.session;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.common.AppUtils;

public final class QuicPlayFailTracker {
    private int currentLineId;

    private int roomId = 0;

    private volatile int playFailCount = 0;
    private volatile int streamFailCount = 0;
    private volatile int lastErrorCode = 0;

    private QuicPlayFailTracker() {
    }

    public static QuicPlayFailTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void resetPlayFailCount() {
        this.playFailCount = 0;
        this.lastErrorCode = 0;
    }

    public void resetStreamFailCount() {
        this.streamFailCount = 0;
        this.lastErrorCode = 0;
    }

    public void setLineId(int lineId) {
        // The line id starts at 0, so setLineId(0) on a fresh instance resets nothing.
        if (lineId != this.currentLineId) {
            this.currentLineId = lineId;

            this.playFailCount = 0;
            this.streamFailCount = 0;
            this.lastErrorCode = 0;
        }
    }

    public void setRoomId(int roomId) {
        if (this.roomId != roomId) {
            Logger.debug(AppUtils.concatStringInt("resetQuicPlayFailCountIfRoomChanged roomId=", roomId));
            // 更新最新的roomid
            this.playFailCount = 0;
            this.roomId = roomId;
        }
    }

    public void recordPlayFailure(int errorCode) {
        this.playFailCount++;
        if (errorCode == -10105 || errorCode == -10109 ||
                errorCode == -10142 || errorCode == -10356) {
            // Only the listed codes are remembered. Other codes leave lastErrorCode as it was, and
            // only a reset clears it.
            this.lastErrorCode = errorCode;
        }
        if (errorCode == 15000) {
            // Code 15000 forces the play count to 2, so a single such failure makes isQuicUnstable
            // true and is logged as "1".
            this.playFailCount = 2;
        }

        String abortedStatus = isQuicUnstable() ? "1" : "0";
        AppLogger.logEvent4(AppInitHelper.getContext(), "quic_error", abortedStatus, null, null, "play_fail", String.valueOf(errorCode));
    }

    public void recordStreamFailure(int errorCode) {
        this.streamFailCount++;
        if (errorCode == -10105 || errorCode == -10109 ||
                errorCode == -10142 || errorCode == -10356) {
            this.lastErrorCode = errorCode;
        }

        String abortedStatus = isQuicUnstable() ? "1" : "0";
        AppLogger.logEvent4(AppInitHelper.getContext(), "quic_error", abortedStatus, null, null, "stream_fail", String.valueOf(errorCode));
    }

    public boolean isQuicUnstable() {
        return (this.playFailCount >= 2) || (this.streamFailCount >= 2)
                || (lastErrorCode != 0);
    }

    private static class InstanceHolder {
        private static final QuicPlayFailTracker instance = new QuicPlayFailTracker();
    }

}
