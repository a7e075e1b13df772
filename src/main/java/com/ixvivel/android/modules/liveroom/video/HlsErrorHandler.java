/*
 * Decides how to react when an HLS stream fails while opening, based on a server check of whether
 * the broadcaster is still live. A confirmed end clears the error state and pauses playback.
 * Otherwise the delegate retries up to three times within 15 seconds of the first error, then
 * shows the opening error.
 */
package com.ixvivel.android.modules.liveroom.video;

import android.os.SystemClock;

import app.log.Logger;

class HlsErrorHandler implements LiveStatusChecker.LiveStatusCallback {
    private final VideoShowDelegate delegate;
    private final int playerId;

    HlsErrorHandler(VideoShowDelegate delegate, int playerId) {
        this.delegate = delegate;
        this.playerId = playerId;
    }

    @Override
    public void onLiveStatus(int playerid, boolean isLiving, boolean serverSuccess) {
        // Ignores answers that arrive after the activity is inactive, for a playerid not equal to
        // getSeatCount(), or after a forced stop.
        if (!delegate.isActivityActive() || playerid != delegate.getSeatCount() || delegate.forceStopped) {
            return;
        }
        // A failed server request goes to the retry branch, the same as a live broadcaster.
        if (serverSuccess && !isLiving) {
            Logger.error(new StringBuilder("handleHlsPlayErrorWhenOpening live end, roomId=").append(delegate.getRoomMode()).append(" playerid=").append(delegate.getSeatCount()).toString());
            delegate.openErrorCount = 0;
            delegate.openErrorDeadline = 0L;
            delegate.pausePlaybackWhenErrorReponseReducePlaying();
        } else {
            delegate.openErrorCount++;
            if (delegate.openErrorCount == 1) {
                delegate.openErrorDeadline = SystemClock.elapsedRealtime() + 15_000L;
            }
            boolean retryOnError = false;
            Logger.error(new StringBuilder("handleHlsPlayErrorWhenOpening enterErrorRetryCount=").append(delegate.openErrorCount).toString());
            // Example: the first error at time t sets the deadline to t+15s; a fourth error, or
            // any error after the deadline, falls through to showPlayerErrorWhenOpening.
            if (delegate.openErrorCount <= 3 && SystemClock.elapsedRealtime() < delegate.openErrorDeadline) {
                retryOnError = true;
            }
            // A retry also needs a video source and a player; without either, the error is shown
            // at once.
            if (retryOnError && delegate.hasVideoSource() && delegate.player != null) {
                delegate.retryPlay();
            } else {
                delegate.showPlayerErrorWhenOpening(playerId);
            }
        }
    }
}
