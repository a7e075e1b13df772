/*
 * Keeps a per-day tally of seconds watched for each host, plus a lifetime total of seconds, stored
 * in a file and in preferences. The constructor loads both on the I/O pool. A one-second timer
 * adds a second to the current host and to the total while the tracker is loaded and not paused.
 * save writes both back at most once a minute, or at once on stop and reset. Stopping also checks
 * watch-time milestones and reports the host's seconds for the day. The record and the flags are
 * shared by the timer thread, the I/O pool and callers.
 */
package com.ixvivel.android.modules.liveroom.video.statistics_local;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalWatchTimeTracker {

    /**
     * 播放器
     * 1.记录某一天播放过那些主播，以及每个主播的总播放时间
     */

    private WatchTimeRecord record;
    private Timer watchTimer;
    private WatchTimeMilestones milestones;

    /**
     * paused stops counting without stopping the timer; loaded turns true only after the first
     * load, and ticks before that count nothing.
     */
    private boolean paused = false;
    private boolean loaded = false;
    private boolean loading = false;
    private boolean saving = false;
    /**
     * Wall-clock milliseconds of the last save, used by the one-minute limit.
     */
    private long lastSaveTime = 0;
    private int hostId = 0;

    /**
     * Lifetime seconds watched, kept across days in preferences under SP_KEY_TOTAL_WATCH_TIME.
     */
    private long totalWatchTime = 0;

    public static LocalWatchTimeTracker getInstance() {
        return InstanceHolder.instance;
    }

    private LocalWatchTimeTracker() {
        // Runs once, from the holder; the file is read on the I/O pool, not on the calling thread.
        if (!loaded && !loading) {
            loading = true;
            ThreadPools.getIoPool().execute(()->{
                Context context = AppInitHelper.getContext();
                if (context != null && context.getFilesDir() != null) {
                    String path = AppUtils.appendFilesPath(context, new StringBuilder(), "/local_watch_time_record.txt");
                    String json = FileUtils.readText(path);
                    try {
                        // JSON that fails to parse deletes the file; a null result is also
                        // replaced by a fresh record below.
                        record = new Gson().fromJson(json, WatchTimeRecord.class);
                    } catch (Exception e) {
                        FileUtils.forceDelete(path);
                        e.printStackTrace();
                        record = null;
                    }
                }
                // A record from an earlier day is replaced, so the tallies reset each calendar
                // day.
                if (record == null || !record.isSameDate(System.currentTimeMillis())) {
                    record = WatchTimeRecord.getDefault();
                }

                if (context != null) {
                    totalWatchTime = (long)PrefsProvider.getLiveRoomPrefs().get(context, "SP_KEY_TOTAL_WATCH_TIME", 0L);
                }

                // Created only after loading; stopWatch skips the milestone work while it is null.
                milestones = new WatchTimeMilestones();
                loading = false;
                loaded = true;
            });
        }
    }

    /**
     * hostId is set only when the timer starts, so calling again for another host while watching
     * keeps counting the first host until stopWatch.
     */
    public synchronized void startWatch(int hostId) {
        if (watchTimer == null) {
            log("startTimer");
            this.hostId = hostId;
            watchTimer = new Timer("Timer-StatisticsLocalWatchTime");
            watchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (LocalWatchTimeTracker.this) {
                        // Each unpaused tick adds one second to the host and to the lifetime total. A
                        // day change mid-watch, or a reset, starts a new record.
                        if (!paused && loaded) {
                            if (record == null || !record.isSameDate(System.currentTimeMillis())) {
                                record = WatchTimeRecord.getDefault();
                            }
                            record.addTime(LocalWatchTimeTracker.this.hostId, 1);
                            totalWatchTime += 1;
                            // Not forced, so ticks write at most once a minute.
                            save(false);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    public synchronized void resume() {
        paused = false;
        log("lag end watch start");
    }

    public synchronized void pause() {
        paused = true;
        log("lag start watch stop");
    }

    public synchronized void stopWatch() {
        if (watchTimer != null) {
            log("stopTimer");
            watchTimer.cancel();
            watchTimer = null;

            // A forced save, then the milestone check on the lifetime total, then a report of this
            // host's seconds for today.
            save(true);

            if(milestones != null) {
                milestones.checkMilestones(totalWatchTime);
            }
            if (milestones != null && record != null && hostId > 0) {
                WatchTimeRecord.WatchTimeEntity watchTimeEntity = record.findWatchTimeEntity(hostId);
                if (watchTimeEntity != null) {
                    milestones.reportViewTime(hostId, watchTimeEntity.total);
                }
            }
        }
    }

    /**
     * getTop3 sorts the shared list in place and returns a view of its first three entries, or
     * null when there are fewer than three.
     */
    public List<WatchTimeRecord.WatchTimeEntity> getTopWatched() {
        WatchTimeRecord record = this.record;
        if (record != null) return record.getTop3();
        return null;
    }

    // writes at most once a minute unless forced
    private void save(boolean force) {
        // While a save is running or the first load is in progress, any call, forced or not,
        // returns without writing.
        if (saving || loading) {
            return;
        }
        // With the last save at 100000 ms, an unforced call at 159999 returns and one at 160000
        // writes.
        if (!force && System.currentTimeMillis() - lastSaveTime < 60 * 1000) {
            return;
        }
        saving = true;
        lastSaveTime = System.currentTimeMillis();
        ThreadPools.getIoPool().execute(()->{
            Context context = AppInitHelper.getContext();
            if (context != null && context.getFilesDir() != null) {
                String path = AppUtils.appendFilesPath(context, new StringBuilder(), "/local_watch_time_record.txt");
                String json = "";
                try {
                    // Serializes under the monitor so ticks cannot change the record during the
                    // write; a null record, as left by reset, deletes the file.
                    synchronized (LocalWatchTimeTracker.this) {
                        if (record == null) {
                            FileUtils.forceDelete(path);
                        } else {
                            json = new Gson().toJson(record);
                            log("save json, record itemCount: " + record.getItemCount());
                            FileUtils.writeBytes(path, json.getBytes());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (context != null) {
                PrefsProvider.getLiveRoomPrefs().put(context, "SP_KEY_TOTAL_WATCH_TIME", totalWatchTime);
                log("save totalWatchTime: " + totalWatchTime + "s");
            }
            // Cleared at the end of the I/O task, which lets the next save through.
            saving = false;
        });
    }

    /**
     * Clears the day's record and the lifetime total and saves at once; the next tick creates a
     * new record for today.
     */
    public synchronized void reset() {
        this.record = null;
        this.totalWatchTime = 0;
        save(true);
    }

    private static void log(String msg) {
        if (CommonUtils.isNotEmpty(msg)) {
            Logger.verbose("StatisticsLocalWatchTime", msg);
        }
    }

    private static class InstanceHolder {
        private static final LocalWatchTimeTracker instance = new LocalWatchTimeTracker();
    }
}
