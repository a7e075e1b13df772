/*
 * Measures how long app launch phases and live room entry take, using wall-clock timestamps held
 * in static per-phase state, and reports each span as an analytics event with a debug log line. A
 * start method puts the current time into a fresh state object. The matching end method stamps the
 * end time and gets the span from boundedDuration. It reports only spans that are positive and
 * under that phase's limit, then drops the state, so a repeated end call does nothing. The clear
 * and reset methods drop pending state so the next end call reports nothing.
 */
package app.analytics;

import app.core.AppContext;
import app.log.Logger;

public class LaunchTimer {
    /**
     * Each field holds one phase's open measurement; null means no start is pending, so that
     * phase's end method skips reporting.
     */
    private static MainState mainState;
    private static LiveRoomState liveRoomState;
    private static FrontState frontState;
    private static BackState backState;

    /**
     * Ends the phase opened by startAppLaunch; spans of 60000 ms or more are dropped, and the
     * state is cleared either way, so only the first end after a start can report.
     */
    public static void endMainStart() {
        long now = System.currentTimeMillis();
        if (mainState != null) {
            mainState.endTime = now;
            long span = boundedDuration(mainState.startTime, mainState.endTime, 60000L);
            if (span > 0L) {
                Logger.debug("StatisticsKeyTime", "start_main success, " + span, null);
                AppLogger.logEvent(AppContext.getContext(), "start_main", "1", String.valueOf(span), null);
            }
            mainState = null;
        }
    }

    /**
     * Replaces any pending room measurement, so only the most recently started room can be ended
     * and reported.
     */
    public static void startLiveRoom(String roomId, String roomName, String roomSrc) {
        long now = System.currentTimeMillis();
        liveRoomState = new LiveRoomState();
        liveRoomState.startTime = now;
        liveRoomState.roomId = roomId;
        liveRoomState.roomName = roomName;
        liveRoomState.roomSource = roomSrc;
    }

    public static void endLiveRoom(String roomId, String roomName, String roomSrc) {
        long now = System.currentTimeMillis();
        // Reports only when the room id equals the one given to startLiveRoom; a null stored id
        // never matches.
        if (liveRoomState != null && liveRoomState.roomId != null && liveRoomState.roomId.equals(roomId)) {
            liveRoomState.endTime = now;
            // Name and source are overwritten with the values passed here, so the event carries
            // the ones known at the end.
            liveRoomState.roomId = roomId;
            liveRoomState.roomName = roomName;
            liveRoomState.roomSource = roomSrc;
            long span = boundedDuration(liveRoomState.startTime, liveRoomState.endTime, 60000L);
            if (span > 0L) {
                Logger.debug("StatisticsKeyTime", "start_liveroom success, " + span, null);
                AppLogger.logEventWithParams(AppContext.getContext(), "start_liveroom", "1", String.valueOf(span), null, liveRoomState.roomId, liveRoomState.roomName, liveRoomState.roomSource);
            }
        }
        // Cleared even when the id does not match, so a mismatched end discards the pending
        // measurement.
        liveRoomState = null;
    }

    public static void clearLiveRoomState() {
        liveRoomState = null;
    }

    public static void markRoomRefresh() {
        liveRoomState = null;
    }

    public static void onRoomClosed() {
        liveRoomState = null;
    }

    /**
     * Front and main share one start time; front must end within 30000 ms and main within 60000 ms
     * to be reported.
     */
    public static void startAppLaunch() {
        long now = System.currentTimeMillis();
        frontState = new FrontState();
        frontState.startTime = now;
        mainState = new MainState();
        mainState.startTime = now;
    }

    public static void endFrontInit() {
        long now = System.currentTimeMillis();
        if (frontState != null) {
            frontState.endTime = now;
            long span = boundedDuration(frontState.startTime, frontState.endTime, 30000L);
            if (span > 0L) {
                Logger.debug("StatisticsKeyTime", "app_front_init success, " + span, null);
                AppLogger.logEvent(AppContext.getContext(), "app_front_init", "1", String.valueOf(span), null);
            }
            frontState = null;
        }
    }

    /**
     * Back init has its own start, independent of startAppLaunch.
     */
    public static void startBackInit() {
        long now = System.currentTimeMillis();
        backState = new BackState();
        backState.startTime = now;
    }

    public static void endBackInit() {
        long now = System.currentTimeMillis();
        if (backState != null) {
            backState.endTime = now;
            long span = boundedDuration(backState.startTime, backState.endTime, 60000L);
            if (span > 0L) {
                Logger.debug("StatisticsKeyTime", "app_back_init success, " + span, null);
                AppLogger.logEvent(AppContext.getContext(), "app_back_init", "1", String.valueOf(span), null);
            }
            backState = null;
        }
    }

    public static void clearAllStates() {
        mainState = null;
        liveRoomState = null;
        frontState = null;
        backState = null;
    }

    public static void resetAllStates() {
        mainState = null;
        liveRoomState = null;
        frontState = null;
        backState = null;
    }

    // Returns the elapsed time if both timestamps are set and the span lies in (0, maxSpan), else 0.
    static long boundedDuration(long start, long end, long maxSpan) {
        // Zero is the default of an unset long, so a state whose start or end was never stamped
        // yields 0, which callers treat as nothing to report.
        if (start <= 0L || end <= 0L) {
            return 0L;
        }
        // Example: start 1000, end 4000 and limit 30000 give 3000; end 31000 gives 30000, which is
        // not below the limit, so 0.
        long span = end - start;
        return span > 0L && span < maxSpan ? span : 0L;
    }

    private static class LiveRoomState {
        public long startTime;
        public long endTime;
        public String roomId;
        public String roomName;
        public String roomSource;
        private LiveRoomState() {
        }
    }

    private static class MainState {
        public long startTime;
        public long endTime;
        private MainState() {
        }
    }

    private static class FrontState {
        public long startTime;
        public long endTime;
        private FrontState() {
        }
    }

    private static class BackState {
        public long startTime;
        public long endTime;
        private BackState() {
        }
    }
}
