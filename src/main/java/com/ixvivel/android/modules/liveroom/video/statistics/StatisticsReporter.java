/*
 * Tracks one play-load attempt at a time in static state and logs when it starts and how it ends,
 * with the elapsed milliseconds. begin stores the request id and start time. The success, failure
 * and cancel calls all end through finish, which logs once and clears the state, so a second
 * report for the same attempt logs nothing. While the playback controller is active, every public
 * entry point only zeroes startTime and returns, so any pending attempt is never logged.
 */
package com.ixvivel.android.modules.liveroom.video.statistics;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import app.analytics.AppLogger;

public class StatisticsReporter {

    /**
     * -1 means no attempt is pending; ids of zero or below are never stored.
     */
    private static int activeRequestId = -1;
    private static long startTime;

    public static void begin(int requestId, String from, String categoryId, String streamType, String server) {
        if (PlaybackController.getInstance().isActive()) {
            startTime = 0;
            return;
        }
        // An attempt that is still pending is closed as a cancel with sub-status rebegin before
        // the new one starts.
        if (activeRequestId > 0) {
            finish(activeRequestId, "cancel", "rebegin", null, null, null, from, categoryId, streamType, server);
        }
        // A non-positive id cancels the old attempt but starts no new one.
        if (requestId > 0) {
            activeRequestId = requestId;
            startTime = System.currentTimeMillis();
            AppLogger.logPlayLoadStart(AppInitHelper.getContext(), String.valueOf(requestId), from, categoryId, streamType, server);
        }
    }

    public static void reportFailOffline(int requestId, String start, String end, String errorMsg, String from, String categoryId, String streamType, String server) {
        if (PlaybackController.getInstance().isActive()) {
            startTime = 0;
            return;
        }
        StatisticsReporter.finish(requestId, "fail", "fail_offline", start, end, errorMsg, from, categoryId, streamType, server);
    }

    public static void reportSuccess(int requestId, String start, String end, String errorMsg, String from, String categoryId, String streamType, String server) {
        if (PlaybackController.getInstance().isActive()) {
            startTime = 0;
            return;
        }
        StatisticsReporter.finish(requestId, "succ", null, start, end, errorMsg, from, categoryId, streamType, server);
    }

    public static void reportFailOther(int requestId, String start, String end, String errorMsg, String from, String categoryId, String streamType, String server) {
        if (PlaybackController.getInstance().isActive()) {
            startTime = 0;
            return;
        }
        StatisticsReporter.finish(requestId, "fail", "fail_other", start, end, errorMsg, from, categoryId, streamType, server);
    }

    private static long finish(int requestId, String status, String subStatus, String start, String end, String errorMsg, String from, String categoryId, String streamType, String server) {
        long duration = 0;
        // Both values must be set; after an early return caused by the playback controller,
        // startTime is 0, so nothing is logged and activeRequestId is left as it was.
        if (activeRequestId > 0 && startTime > 0) {
            // A start at 10000 and a finish at 12500 give 2500, logged as "2500". A zero or
            // negative difference skips the log but still clears the state. The id that gets
            // logged is the requestId argument, not the stored id.
            duration = System.currentTimeMillis() - startTime;
            if (duration > 0) {
                AppLogger.logPlayLoadDone(AppInitHelper.getContext(), String.valueOf(requestId), status, subStatus, null, String.valueOf(duration), start, end, errorMsg, from, categoryId, streamType, server);
            }
            activeRequestId = -1;
            startTime = 0;
        }
        return duration;
    }

    /**
     * Ends the pending attempt with status cancel and the caller's sub-status; with no attempt
     * pending it does nothing.
     */
    public static void cancel(String start, String subStatus, String end, String errorMsg, String from, String categoryId, String streamType, String server) {
        if (PlaybackController.getInstance().isActive()) {
            startTime = 0;
            return;
        }
        if (activeRequestId > 0) {
            finish(activeRequestId, "cancel", subStatus, start, end, errorMsg, from, categoryId, streamType, server);
        }
    }
}
