/*
 * Collects per-stream video quality counters from the engine's local and remote stats callbacks
 * and reports them once a minute. It also reports timing for joining the channel and publishing,
 * and push error events, through AppLogger. Each stats callback adds one sample to frame-rate and
 * bitrate buckets in a map keyed by uid, and the timer, stopTimer and onUserOffline each report
 * entries and then reset their counters. The mark methods record timestamps that reportStepCost
 * turns into costs when release or reportFailure first runs. Nothing is sent unless channelName is
 * non-empty and roomId is positive.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.MemoryUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.log.Logger;
import app.util.CommonUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraPusherStatistics {
    /**
     * Reference bitrate for the good, mid and bad split, in the same unit as the engine's sent and
     * received bitrates; fixed for the life of the instance.
     */
    private final int maxBitrate;
    private String channelName = "";
    /**
     * Zero means not yet marked; each mark method keeps only the first timestamp it records.
     */
    private long joinTime;
    private long startInitTime;

    private long publishTime;

    private int roomId;
    /**
     * Set by the first reportStepCost call so the step-cost event goes out at most once per
     * instance.
     */
    private boolean reported = false;
    //1min 推流数据评估
    private Timer statisticsTimer = null;
    /**
     * Counters per uid for the current reporting window. An entry is stored only after a stats
     * callback with a positive uid, and is removed by onUserOffline or cleared by stopTimer.
     */
    private Map<Integer, StreamStats> streamStats = new ConcurrentHashMap<>();

    public AgoraPusherStatistics(String channelName, int maxBitrate, int roomId) {
        this.channelName = channelName;
        this.roomId = roomId;
        this.maxBitrate = maxBitrate;
    }

    /**
     * Later calls are ignored, so the join cost is measured from the first join.
     */
    public void markJoinTime() {
        if (joinTime <= 0) {
            joinTime = System.currentTimeMillis();
        }
    }

    public void markInitTime() {
        if (startInitTime <= 0) {
            startInitTime = System.currentTimeMillis();
        }
    }

    /**
     * The type argument does not change what is recorded.
     */
    public void markPublishTime(int type) {
        if (publishTime <= 0) {
            publishTime = System.currentTimeMillis();
        }
    }

    /**
     * Starts a single background timer whose task runs at once and then every 60000 ms; a call
     * while the timer is running does nothing.
     */
    public void startTimer() {
        if (statisticsTimer == null) {
            logDebug("startTimer");
            TimerTask statisticsTask = new TimerTask() {
                @Override
                public void run() {
                    sendAllStreamInfos();
                }
            };
            statisticsTimer = new Timer("Timer-SpeedStatistics");
            statisticsTimer.schedule(statisticsTask, 0, 60 * 1000);
        }
    }

    /**
     * Sends a final report for the partial window and then drops all entries; does nothing if the
     * timer was never started or is already stopped.
     */
    public synchronized void stopTimer() {
        if (statisticsTimer != null) {
            logDebug("stopTimer");
            statisticsTimer.cancel();
            statisticsTimer = null;
            sendAllStreamInfos();
            streamStats.clear();
        }
    }

    /**
     * Runs on the timer thread; synchronized so a report does not interleave with callbacks
     * updating the same counters.
     */
    private synchronized void sendAllStreamInfos() {
        logDebug("sendOneMinuteStreamInfos, in All");
        if (!TextUtils.isEmpty(channelName) && roomId > 0) {
            for (StreamStats streamStat : streamStats.values()) {
                reportStreamInfo(streamStat);
            }
        }
    }

    /**
     * Records the local user's sent stats under the session user id; a new entry reaches the map
     * only if updateStreamStats accepts its uid.
     */
    public synchronized void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats pLocStats) {
        if (pLocStats == null) {
            return;
        }
        StreamStats streamStat = streamStats.get(UserSession.getUserId());
        if (streamStat == null) {
            streamStat = new StreamStats();
            streamStat.uid = UserSession.getUserId();
            // Opens the first window, which reportStreamInfo requires to be positive.
            streamStat.lastSendTime = System.currentTimeMillis();
        }
        updateStreamStats(streamStat, pLocStats.sentFrameRate, pLocStats.sentBitrate);
    }

    /**
     * Records received stats for a remote uid, creating its entry and window start on the first
     * sample.
     */
    public synchronized void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats pStats) {
        if (pStats == null) {
            return;
        }
        StreamStats streamStat = streamStats.get(pStats.uid);
        if (streamStat == null) {
            streamStat = new StreamStats();
            streamStat.uid = pStats.uid;
            streamStat.lastSendTime = System.currentTimeMillis();
        }
        updateStreamStats(streamStat, pStats.receivedFrameRate, pStats.receivedBitrate);
    }

    /**
     * Adds one sample to each histogram, then puts the entry back so new entries appear in the
     * map. Entries with a uid of zero or below are dropped without being stored.
     */
    private synchronized void updateStreamStats(StreamStats streamStat, int receivedFrameRate, int receivedBitrate) {
        if (streamStat == null || streamStat.uid <= 0) {
            return;
        }
        // Frame-rate buckets are below 5, 5 to 9, 10 to 14, and 15 and up; for example 12 fps
        // increments fps1015Count.
        if (receivedFrameRate < 5) {
            streamStat.fps05Count++;
        } else if (receivedFrameRate < 10) {
            streamStat.fps510Count++;
        } else if (receivedFrameRate < 15) {
            streamStat.fps1015Count++;
        } else {
            streamStat.fps15Count++;
        }

        // Integer thresholds from maxBitrate: with 1000, samples of 750 or more are good, 500 to
        // 749 mid, and below 500 bad.
        int maxBitrate75 = this.maxBitrate * 75 / 100;
        if (receivedBitrate >= maxBitrate75) {
            streamStat.bitrateGoodCount++;
        } else {
            int maxBitrate50 = this.maxBitrate * 50 / 100;
            if (receivedBitrate >= maxBitrate50) {
                streamStat.bitrateMidCount++;
            } else {
                streamStat.bitrateBadCount++;
            }
        }
        streamStats.put(streamStat.uid, streamStat);
    }

    /**
     * Sends one entry's counters for the window that began at lastSendTime, then starts a new
     * window and zeroes the counters.
     */
    private synchronized void reportStreamInfo(StreamStats streamStat) {
        if (streamStat == null || streamStat.lastSendTime <= 0) {
            return;
        }

        Context c = AppInitHelper.getContext();
        long curSendTime = System.currentTimeMillis();

        // The minute label is the window start formatted in GMT+8, whatever the device time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String bj_minute = dateFormat.format(new Date(streamStat.lastSendTime));
        // Window length is capped at one minute; a window opened 75 s ago reports 60000.
        long p_time = curSendTime - streamStat.lastSendTime;
        if (p_time > 60000L) {
            p_time = 60000L;
        }
        // Moved before the report so the next window starts at this send.
        streamStat.lastSendTime = curSendTime;
        String timesecond = String.valueOf(MemoryUtils.getCurrentTimeMillis() / 1000L);
        String memory = String.valueOf(MemoryUtils.getMemoryUsage(c) / 1024 / 1024);
        String p_time_s = String.valueOf(p_time);
        AppLogger.reportVideoStreamStats(c, String.valueOf(roomId), channelName, String.valueOf(streamStat.uid), p_time_s, bj_minute, timesecond, memory,
                String.valueOf(streamStat.fps05Count),
                String.valueOf(streamStat.fps510Count),
                String.valueOf(streamStat.fps1015Count),
                String.valueOf(streamStat.fps15Count),
                String.valueOf(streamStat.bitrateGoodCount),
                String.valueOf(streamStat.bitrateMidCount),
                String.valueOf(streamStat.bitrateBadCount),
                String.valueOf(streamStat.cartonCount),
                String.valueOf(streamStat.cartonTotalTime));
        logDebug("sendOneMinuteStreamInfos, roomId=" + roomId + ",channelName=" + channelName + ",trackingUid=" + streamStat.uid
                + ",pushTime=" + p_time
                + ",fps_0_5=" + streamStat.fps05Count
                + ",fps_5_10=" + streamStat.fps510Count
                + ",fps_10_15=" + streamStat.fps1015Count
                + ",fps_15=" + streamStat.fps15Count
                + ",bitrate_good=" + streamStat.bitrateGoodCount
                + ",bitrate_mid=" + streamStat.bitrateMidCount
                + ",bitrate_bad=" + streamStat.bitrateBadCount
                + ",carton_count=" + streamStat.cartonCount
                + ",carton_total_time=" + streamStat.cartonTotalTime);

        // Counters are zeroed, but cartonStartTime is kept, so a stall still in progress is
        // counted in the window in which markCartonEnd runs.
        streamStat.fps05Count = 0;
        streamStat.fps510Count = 0;
        streamStat.fps1015Count = 0;
        streamStat.fps15Count = 0;
        streamStat.bitrateGoodCount = 0;
        streamStat.bitrateMidCount = 0;
        streamStat.bitrateBadCount = 0;
        streamStat.cartonCount = 0;
        streamStat.cartonTotalTime = 0;
    }

    // 上报加入频道与推流的耗时及结果，只上报一次
    private void reportStepCost(String errorCode, String errorMsg) {
        // Whichever of release or reportFailure runs first decides the reported result; later
        // calls return here.
        if (reported) {
            return;
        }
        reported = true;
        Context context = AppInitHelper.getContext();
        // With init at 1000, join at 1800 and publish at 2300, joinCost is 800 and publishCost
        // 500. If joinTime was never marked, joinCost is -startInitTime, which leads to the cancel
        // result.
        long joinCost = joinTime - startInitTime;
        long publishCost = publishTime - joinTime;

        if (!TextUtils.isEmpty(channelName) && roomId > 0) {
            String result;
            // A non-empty errorCode gives fail with that code; otherwise success needs a positive
            // startInitTime and a positive joinCost, and anything else gives cancel.
            if (!TextUtils.isEmpty(errorCode)) {
                result = "fail";
                AppLogger.reportStepCost(context, String.valueOf(roomId), channelName, CommonUtil.formatIsoTimestamp(startInitTime), String.valueOf(joinCost), String.valueOf(publishCost), result, errorCode, errorMsg);
            } else {
                if (UserSession.getUserId() != roomId && startInitTime > 0 && joinCost > 0) {
                    result = "succe";
                    AppLogger.reportStepCost(context, String.valueOf(roomId), channelName, CommonUtil.formatIsoTimestamp(startInitTime), String.valueOf(joinCost), String.valueOf(publishCost), result, null, null);
                } else if (UserSession.getUserId() == roomId && startInitTime > 0 && joinCost > 0) {
                    result = "succe";
                    AppLogger.reportStepCost(context, String.valueOf(roomId), channelName, CommonUtil.formatIsoTimestamp(startInitTime), String.valueOf(joinCost), String.valueOf(publishCost), result, null, null);
                } else {
                    result = "cancel";
                    AppLogger.reportStepCost(context, String.valueOf(roomId), channelName, CommonUtil.formatIsoTimestamp(startInitTime), String.valueOf(joinCost), String.valueOf(publishCost), result, null, null);
                }
            }

            logDebug("sendStepCost, roomId=" + roomId + ",channelName=" + channelName + ",startInitTime=" + startInitTime + ",joinCost=" + joinCost + ",publishCost=" + publishCost + ",result=" + result);
        }
    }

    /**
     * Each public reporter below passes a fixed code string to reportErrorMessage, with its
     * argument as the description.
     */
    public void reportPublishEvent(int event) {
        reportErrorMessage(String.valueOf(202), "" + event);
    }

    public void reportRetry(int kind) {
        reportErrorMessage(String.valueOf(201), "" + kind);
    }

    /**
     * Sends the step cost with no error code first, so the result is success or cancel unless a
     * failure was already reported, then stops the timer with its final report.
     */
    public void release() {
        reportStepCost(null, null);
        stopTimer();
    }

    /**
     * Reports a fail result carrying the engine error code, unless a step cost was already
     * reported.
     */
    public void reportFailure(int agoraErrCode) {
        reportStepCost(String.valueOf(agoraErrCode), null);
    }

    public void reportPublishStart() {
        reportErrorMessage(String.valueOf(101), "");
    }

    public void reportPublishStartCode() {
        reportErrorMessage(String.valueOf(102), "");
    }

    /**
     * Reports the departing uid's partial window and removes the entry so later timer runs skip
     * it; a later stats callback for the same uid starts a new entry.
     */
    public synchronized void onUserOffline(int uid) {
        StreamStats streamStat = streamStats.get(uid);
        if (streamStat != null) {
            logDebug("sendOneMinuteStreamInfos, in onUserOffline");
            reportStreamInfo(streamStat);
            streamStats.remove(uid);
        }
    }

    /**
     * The description joins code and message with a dash, so 17 and "x" give "17-x".
     */
    public void reportError(int code, String msg) {
        reportErrorMessage(String.valueOf(301), code + "-"
                + msg);
    }

    /**
     * Always logs, but sends only when channelName is non-empty and roomId is positive.
     */
    private void reportErrorMessage(String errorCode, String description) {
        Context context = AppInitHelper.getContext();
        logDebug("onError,errorCode=" + errorCode + ",errorMsg=" + description);
        if (!TextUtils.isEmpty(channelName) && roomId > 0) {
            AppLogger.reportPushError(context, String.valueOf(roomId), channelName, errorCode, description);
        }
    }

    /**
     * Tracks stalls only for uids already in the map; a second start before an end overwrites the
     * start time.
     */
    public synchronized void markCartonStart(int streamId) {
        StreamStats streamStat = streamStats.get(streamId);
        if (streamStat != null) {
            streamStat.cartonStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Counts a stall only while a start is pending, adds its length in ms to the total, and clears
     * the start so a repeated end is ignored.
     */
    public synchronized void markCartonEnd(int streamId) {
        StreamStats streamStat = streamStats.get(streamId);
        if (streamStat != null && streamStat.cartonStartTime > 0) {
            long cartonCost = System.currentTimeMillis() - streamStat.cartonStartTime;
            streamStat.cartonCount++;
            streamStat.cartonTotalTime += cartonCost;
            streamStat.cartonStartTime = 0;
        }
    }

    private void logDebug(String msg) {
        if (CommonUtils.isNotEmpty((CharSequence) msg)) {
            Logger.debug("AgoraPusherStatistics", msg, null);
        }
    }

    /**
     * Mutable counters for one uid in one window, guarded by the outer instance's lock rather than
     * their own.
     */
    public static class StreamStats {
        int uid;
        int fps05Count;
        int fps510Count;
        int fps1015Count;
        int fps15Count;

        int bitrateGoodCount;
        int bitrateMidCount;
        int bitrateBadCount;

        int cartonCount;
        int cartonTotalTime;

        /**
         * Start of the current reporting window in ms; zero makes reportStreamInfo skip the entry.
         */
        protected long lastSendTime = 0;
        /**
         * Zero means no stall is in progress.
         */
        protected long cartonStartTime = 0;
    }
}
