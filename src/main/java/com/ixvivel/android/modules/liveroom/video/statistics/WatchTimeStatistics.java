/*
 * Splits live-room watching into wall-clock minutes and reports, for each minute, how long it
 * lasted and how much of it was spent playing. A timer ticks once a second and starts a new minute
 * when the seconds field reads 0. pauseWatch and resumeWatch close and open watch segments inside
 * the current minute. Finished minutes go to the server with host, line and stream details and are
 * then removed from the list. Every lifecycle call is passed on to LocalWatchTimeTracker. The
 * timer thread and callers share the state through this singleton's monitor.
 */
package com.ixvivel.android.modules.liveroom.video.statistics;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.video.statistics_local.LocalWatchTimeTracker;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class WatchTimeStatistics {

    private UserEntity hostUser = null;
    /**
     * Minutes not yet reported; only those with a valid start and end are flushed, so the open
     * minute stays.
     */
    private ArrayList<WatchMinute> minutes = new ArrayList<>();
    /**
     * Null between stopWatch and the next startWatch; currentSegment is also null while paused.
     */
    private WatchMinute currentMinute;
    private WatchSegment currentSegment;
    private Timer watchTimer;
    private int roomId = 0;
    private String source = null;

    public static WatchTimeStatistics getInstance() {
        return InstanceHolder.instance;
    }

    private WatchTimeStatistics() {
    }

    public void setForeground(boolean isForeground) {

    }

    /**
     * Only the first call after a stop creates the timer and the first minute and segment. Later
     * calls just update roomId, which reportMinute reads, and pass the call on to the local
     * tracker.
     */
    public synchronized void startWatch(int roomId) {
        this.roomId = roomId;
        if (watchTimer == null) {
            log("startTimer");
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Calendar c = Calendar.getInstance();
                        int second = c.get(Calendar.SECOND);
                        // The minute rotates only on a tick whose seconds field is 0; with ticks
                        // one second apart, that is about once a minute.
                        if (second == 0) {
                            rotateMinute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            watchTimer = new Timer("Timer-StatisticsWatchTime");
            // Runs at once and then every 1000 ms on the timer's own thread.
            watchTimer.schedule(timerTask, 0, 1000);
            currentMinute = new WatchMinute();
            currentSegment = new WatchSegment();
            currentMinute.addSegment(currentSegment);
            minutes.add(currentMinute);
        }
        LocalWatchTimeTracker.getInstance().startWatch(roomId);
    }

    /**
     * Ends the open segment so paused time is not counted; a second pause in a row does nothing.
     */
    public synchronized void pauseWatch() {
        if (currentSegment != null) {
            log("lag start watch stop");
            currentSegment.markEnd();
            currentSegment = null;
        }
        LocalWatchTimeTracker.getInstance().pause();
    }

    public synchronized void resumeWatch() {
        // Needs an open minute, so resuming before startWatch or after stopWatch creates no
        // segment.
        if (currentMinute != null && currentSegment == null) {
            log("lag end watch start");
            currentSegment = new WatchSegment();
            currentMinute.addSegment(currentSegment);
        }
        LocalWatchTimeTracker.getInstance().resume();
    }

    public synchronized void stopWatch() {
        if (watchTimer != null) {
            log("stopTimer");
            watchTimer.cancel();
            watchTimer = null;

            // The open segment and minute are closed first, so the last partial minute gets an end
            // time and can be flushed.
            if (currentSegment != null) {
                currentSegment.markEnd();
                currentSegment = null;
            }

            if (currentMinute != null) {
                currentMinute.markEnd();
                currentMinute = null;
            }

            flushCompletedMinutes();
            // Anything left unreported, such as a minute of zero length, is thrown away.
            minutes.clear();
        }
        LocalWatchTimeTracker.getInstance().stopWatch();
    }

    private synchronized void flushCompletedMinutes() {
        Iterator<WatchMinute> itr = minutes.iterator();
        while (itr.hasNext()) {
            WatchMinute minute = itr.next();
            // A minute qualifies only once markEnd has given it an end time later than its start.
            if (minute.endTime > 0 && minute.startTime > 0 && minute.endTime > minute.startTime) {
                reportMinute(minute);
                itr.remove();
            }
        }
    }

    /**
     * Synchronized. These fields are read by reportMinute on the timer thread.
     */
    public synchronized void setHost(UserEntity hostUser, String source) {
        this.hostUser = hostUser;
        this.source = source;
    }

    private synchronized void rotateMinute() {
        log("onMinuteEnd");

        if (currentMinute != null) {
            currentMinute.markEnd();
            currentMinute = null;
        }

        // A segment that is open across the boundary is cut here and a new one starts, so the
        // playing time is split between the two minutes; if playback is paused, no segment is
        // opened.
        if (currentSegment != null) {
            currentSegment.markEnd();
            currentSegment = new WatchSegment();
        }

        // The new minute is created after the new segment, so in the usual case both start in the
        // same clock minute, which addSegment requires.
        currentMinute = new WatchMinute();
        minutes.add(currentMinute);

        if (currentSegment != null) {
            currentMinute.addSegment(currentSegment);
        }

        // Reports the minute just closed, plus any earlier closed minutes still held.
        flushCompletedMinutes();
    }

    /**
     * Called only through flushCompletedMinutes while rotateMinute or stopWatch holds the monitor,
     * so hostUser, source and roomId are read under the lock.
     */
    private void reportMinute(WatchMinute minute) {
        if (minute == null) {
            return;
        }

        long duration = minute.getDuration();
        // Counts whole seconds only: a minute shorter than 1000 ms, or with less than a second of
        // playing, is skipped, e.g. 999 ms gives 0.
        if (duration / 1000 <= 0) {
            return;
        }

        long watchTime = minute.getWatchTime();
        if (watchTime / 1000 <= 0) {
            return;
        }

        String minuteKey = minute.getMinuteKey();
        String duration_str = String.valueOf(duration / 1000);
        String watchTime_str = String.valueOf(watchTime / 1000);

        log(AppUtils.newBuilderString("video watch_time: host_uid: ").append(hostUser != null ? hostUser.user_id : 0).append(" bj_minute: ").append(minuteKey).append(" p_time: ").append(duration_str).append(" watch_time: ").append(watchTime_str).toString());

        List<String> anchor_group = null;
        int live_type = 0;
        int live_subtype = 0;
        String game_key = null;
        String game_type = null;
        if (hostUser != null) {
            anchor_group = hostUser.anchor_group;
            live_type = hostUser.live_type;
            live_subtype = hostUser.live_subtype;
            game_key = hostUser.game_key;
            game_type = hostUser.game_type;
        }

        LiveServerEntity.LineEntity lineEntity = LiveUrlFetcher.getCurrentLine();
        // Marked as playback only when live_type is 2 and the playback controller is active.
        String is_playback = PlaybackController.getInstance().isActive() && live_type == 2 ? "1" : "0";

        String line = null;
        String groupId = null;
        String lineURL = null;
        String playerProtocol = null;
        if (lineEntity != null) {
            line = String.valueOf(lineEntity.line_index);
            groupId = String.valueOf(lineEntity.group_id);
            lineURL = String.valueOf(lineEntity.line_url);
            playerProtocol = String.valueOf(lineEntity.protocol);
        }
        // Nothing is sent without a room id and a host with live_type and live_subtype set.
        if (roomId == 0 || live_type == 0 || live_subtype == 0) {
            return;
        }
        // Durations are sent in seconds, so a 60000 ms minute with 42300 ms of playing sends 60
        // and 42.
        new LiveRoomProtocol().reportWatchTime(roomId, minuteKey, duration / 1000, watchTime / 1000, anchor_group, live_type, live_subtype, source, game_key, game_type, line, groupId, lineURL,
                playerProtocol, FloatWindowManager.getInstance().getCurrentStreamId(), is_playback);
    }

    private static void log(String msg) {
        if (CommonUtils.isNotEmpty(msg)) {
            Logger.verbose("StatisticsWatchTime", msg);
        }
    }

    /**
     * Holder idiom: the singleton is created the first time getInstance is called.
     */
    private static class InstanceHolder {
        private static final WatchTimeStatistics instance = new WatchTimeStatistics();
    }

    /**
     * One stretch of actual playing, from creation to markEnd; an endTime of 0 means the segment
     * is still open.
     */
    private static class WatchSegment {
        public long startTime;
        public long endTime;

        public WatchSegment() {
            startTime = System.currentTimeMillis();
            endTime = 0;
        }

        public void markEnd() {
            endTime = System.currentTimeMillis();
        }

        // segments of 300 ms or less are ignored
        public long getValidDuration() {
            // A segment that is still open has endTime 0, so the difference is negative and the
            // result is 0.
            long duration = endTime - startTime;
            if (duration > 300) {
                return duration;
            } else {
                return 0;
            }
        }
    }

    private static class WatchMinute {
        public long startTime;
        public long endTime;
        private ArrayList<WatchSegment> segments = new ArrayList<>();

        public WatchMinute() {
            startTime = System.currentTimeMillis();
        }

        /**
         * A segment is kept only if it starts in the same GMT+8 minute as this minute; otherwise
         * it is dropped and its time is never counted.
         */
        public void addSegment(WatchSegment segment) {
            String key1 = formatTime(startTime);
            String key2 = formatTime(segment.startTime);
            if (key1 != null && key1.equals(key2)) {
                segments.add(segment);
            }
        }

        public String getMinuteKey() {
            return formatTime(startTime);
        }

        /**
         * Adds up segments longer than 300 ms, then caps the sum at one minute and at the minute's
         * own duration. Segments of 200, 25000 and 40000 ms give 65000, which is capped to 60000,
         * then to 58000 if the minute lasted 58000 ms.
         */
        public long getWatchTime() {
            long duration = getDuration();
            long watchTime = 0;
            for (WatchSegment segment : segments) {
                if (segment.getValidDuration() > 0) {
                    watchTime += segment.getValidDuration();
                }
            }
            if (watchTime > 60 * 1000) {
                watchTime = 60 * 1000;
            } else if (watchTime < 0) {
                watchTime = 0;
            }
            if (watchTime > duration) {
                watchTime = duration;
            }
            return watchTime;
        }

        public long getDuration() {
            // Clamped to 0..60000 ms; before markEnd, endTime is 0, so the result is 0.
            long duration = endTime - startTime;
            if (duration > 60 * 1000) {
                duration = 60 * 1000;
            } else if (duration < 0) {
                duration = 0;
            }
            return duration;
        }

        public void markEnd() {
            endTime = System.currentTimeMillis();
        }

        private String formatTime(long time) {
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared.
            // Keys use GMT+8 whatever the device's time zone.
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            dtFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return dtFormat.format(new Date(time));
        }
    }
}
