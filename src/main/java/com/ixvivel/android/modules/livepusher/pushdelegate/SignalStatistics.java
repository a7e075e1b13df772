/*
 * Measures how long the network signal stayed at each of four quality levels and reports counts
 * and durations for each wall-clock minute. onSignalChanged closes the open segment when the level
 * changes, and accumulateSignalTime adds that segment's length to its level's totals. A timer
 * ticking each second calls pushOneMinuteSignal when the clock's seconds field reads 0. Each push
 * closes the open segment, reports, zeroes the totals and starts the next minute, and stopTimer
 * pushes the partial minute before resetting.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.content.Context;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.log.Logger;
import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SignalStatistics {
    private Timer timer = null;
    /**
     * Start of the current reporting minute; zero means no timer is running, and pushes are
     * skipped.
     */
    private long oneMinuteStartTime = 0L;
    private int goodCount = 0;
    private long goodTotalTime = 0L;
    private int normalCount = 0;
    private long normalTotalTime = 0L;
    private int badCount = 0;
    private long badTotalTime = 0L;
    private int noneCount = 0;
    private long noneTotalTime = 0L;
    /**
     * Start of the open segment; zero until the first signal arrives or after stopTimer.
     */
    private long lastSignalChangeTime = 0L;
    /**
     * -1 means no quality has been received yet.
     */
    private int currentSignal = -1;

    /**
     * currentSignal is kept, but the segment start is zeroed, so time is not counted again until a
     * signal change or the next push sets it.
     */
    public void stopTimer() {
        if (timer != null) {
            logDebug("stopTimer");
            timer.cancel();
            timer = null;
            pushOneMinuteSignal();
            goodCount = 0;
            goodTotalTime = 0L;
            normalCount = 0;
            normalTotalTime = 0L;
            badCount = 0;
            badTotalTime = 0L;
            noneCount = 0;
            noneTotalTime = 0L;
            oneMinuteStartTime = 0L;
            lastSignalChangeTime = 0L;
        }
    }

    /**
     * Pushes only on the tick whose seconds field is 0, so reports line up with minute boundaries;
     * if started at 10:00:35, the first push covers about 25000 ms.
     */
    public void startTimer() {
        if (timer == null) {
            logDebug("startTimer");
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Calendar cal = Calendar.getInstance();
                    if (cal.get(Calendar.SECOND) == 0) {
                        pushOneMinuteSignal();
                    }
                }
            };
            timer = new Timer("Timer-SignalStatistics");
            timer.schedule(timerTask, 0, 1000);

            oneMinuteStartTime = System.currentTimeMillis();
        }
    }

    /**
     * The first value only opens a segment, a different value closes the open one under the old
     * level and opens a new one, and a repeated value changes nothing.
     */
    public synchronized void onSignalChanged(int quality) {
        logDebug("onSignalChanged : " + quality);

        if (currentSignal == -1) {
            currentSignal = quality;
            lastSignalChangeTime = System.currentTimeMillis();
        } else {
            if (currentSignal != quality) {
                accumulateSignalTime();

                currentSignal = quality;
                lastSignalChangeTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs on the timer thread as well as from stopTimer; synchronized against onSignalChanged
     * updating the same totals.
     */
    private synchronized void pushOneMinuteSignal() {
        if (oneMinuteStartTime == 0L) {
            return;
        }

        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String bj_minute = dateFormat.format(new Date(oneMinuteStartTime));
        // Length of the minute, capped at 60000 ms.
        long p_time = now - oneMinuteStartTime;
        if (p_time > 60000L) {
            p_time = 60000L;  // 一分钟
        }

        // 累积最后的时间
        accumulateSignalTime();
        logDebug(new StringBuilder("push ONE_MINUTE_SIGNAL:　bj_minute: ").append(bj_minute).append(" p_time: ").append(String.valueOf(p_time))
                .append(" signalGoodCount: ").append(goodCount)
                .append(" signalGoodTotalTime:　").append(String.valueOf(goodTotalTime))
                .append(" signalNormalCount: ").append(normalCount)
                .append(" signalNormalTotalTime:　").append(String.valueOf(normalTotalTime))
                .append(" signalBadCount: ").append(badCount)
                .append(" signalBadTotalTime:　").append(String.valueOf(badTotalTime))
                .append(" signalNoneCount: ").append(noneCount)
                .append(" signalNoneTotalTime:　").append(String.valueOf(noneTotalTime))
                .toString());

        // If the segment durations add up to more than the capped window, the reported length is
        // raised to their sum.
        long totalTime = goodTotalTime + normalTotalTime + badTotalTime + noneTotalTime;
        if (totalTime > p_time) {
            p_time = totalTime;
        }

        Context c = AppInitHelper.getContext();
        AppLogger.reportSignalStats(c, String.valueOf(UserSession.getUserId()),
                String.valueOf(p_time),
                bj_minute,
                String.valueOf(goodCount),
                String.valueOf(goodTotalTime),
                String.valueOf(normalCount),
                String.valueOf(normalTotalTime),
                String.valueOf(badCount),
                String.valueOf(badTotalTime),
                String.valueOf(noneCount),
                String.valueOf(noneTotalTime));

        goodCount = 0;
        goodTotalTime = 0L;
        normalCount = 0;
        normalTotalTime = 0L;
        badCount = 0;
        badTotalTime = 0L;
        noneCount = 0;
        noneTotalTime = 0L;

        // The next minute and the open segment both start now, so a level that spans a boundary is
        // split and counted once in each minute.
        oneMinuteStartTime = now;
        lastSignalChangeTime = now;
    }

    /**
     * Adds the time since the segment start to the current level's count and total, then moves the
     * segment start to now. Levels 4, 3, 2 and 1 go to good, normal, bad and none, and any other
     * value, including -1, adds nothing. For example, level 4 from t=0 until a change at t=12000
     * gives goodCount 1 and goodTotalTime 12000.
     */
    private void accumulateSignalTime() {
        long now = System.currentTimeMillis();
        // Skipped before the first signal and after stopTimer zeroes the segment start.
        if (lastSignalChangeTime > 0 && now > lastSignalChangeTime) {
            long diffTime = now - lastSignalChangeTime;
            lastSignalChangeTime = now;

            if (currentSignal == 4) {
                goodCount++;
                goodTotalTime += diffTime;
            } else if (currentSignal == 3) {
                normalCount++;
                normalTotalTime += diffTime;
            } else if (currentSignal == 2) {
                badCount++;
                badTotalTime += diffTime;
            } else if (currentSignal == 1) {
                noneCount++;
                noneTotalTime += diffTime;
            }
        }
    }

    private void logDebug(String msg) {
        if (CommonUtils.isNotEmpty((CharSequence) msg)) {
            Logger.debug("SignalStatistics", msg, null);
        }
    }
}
