/*
 * Collects live-push performance samples every 5 seconds from either a camera pusher or a screen
 * pusher and reports them about once a minute. start() schedules a timer whose task calls
 * sampleStatistics(), which adds bitrate, send speed, source FPS and draw FPS to running sums and
 * sorts capture FPS, draw frame rate, send FPS and send speed into fixed-range bucket counters. On
 * every 12th tick, and once more from stop(), reportSpeedStatistics() averages the sums, writes a
 * debug line and sends an analytics event, then zeroes every counter for the next window. The
 * timer task, start() and stop() all lock this instance, so sampling, reporting and resets do not
 * interleave.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.content.Context;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.stream.config.StreamConfig;
import app.live.sdk.stream.push.LivePusher;
import app.live.sdk.push.engine.screen.PushEngine;
import app.util.common.AppUtils;

import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.livestream.rtmp.ZeusRtmpSenderPlus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedStatistics {

    /**
     * Each constructor sets one of these two; sampling and reporting read whichever is non-null,
     * checking pusher first.
     */
    private LivePusher pusher;
    private PushEngine screenPusher;
    /**
     * timer interval is 5s
     */
    private Timer speedTimer = null;
    /**
     * Start of the current report window in epoch milliseconds; 0 means no window is open, and
     * reportSpeedStatistics() then returns without logging or resetting.
     */
    private long lastStatTime = 0;
    /**
     * Counts only samples taken from a started pusher in this window; it is the divisor for the
     * averages and the total that each bucket family must match before the analytics event is
     * sent.
     */
    private int sampleCount = 0;
    /**
     * Bucket counters: each sample adds one to one bucket per family, and each bucket runs from
     * its lower bound up to but not including the next, so an FPS of exactly 5 counts in the
     * 5-to-10 bucket.
     */
    private int captureFps0To5Count;
    private int captureFps5To10Count;
    private int captureFps10To15Count;
    private int captureFps15PlusCount;
    private int drawFps0To5Count;
    private int drawFps5To10Count;
    private int drawFps10To15Count;
    private int drawFps15PlusCount;
    private int sendFps0To5Count;
    private int sendFps5To10Count;
    private int sendFps10To15Count;
    private int sendFps15PlusCount;
    private int stSpeed0To200Count;
    private int stSpeed200To400Count;
    private int stSpeed400To600Count;
    private int stSpeed600To800Count;
    private int stSpeed800To1000Count;
    private int stSpeed1200PlusCount;
    private int stSpeed1200Count;

    /**
     * Running totals for the window, divided by sampleCount when reporting and reset to zero after
     * each report.
     */
    private int bitrateSum = 0;
    private int sendSpeedSum = 0;
    private int sourceFpsSum = 0;
    private int drawFpsSum = 0;

    /**
     * Static, so the camera FPS event is sent at most once per process across all instances, not
     * once per stream.
     */
    private static boolean reportedCameraFps = false;
    private boolean isScreenStream = false;

    /**
     * Camera stream: reports carry is_screen_stream false and can trigger the one-off camera FPS
     * event.
     */
    public SpeedStatistics(LivePusher pusher) {
        this.pusher = pusher;
        this.isScreenStream = false;
    }

    /**
     * Screen stream: the camera FPS event is skipped, since it requires pusher to be non-null.
     */
    public SpeedStatistics(PushEngine pusher) {
        this.screenPusher = pusher;
        this.isScreenStream = true;
    }

    /**
     * Closes the current window: computes averages, gathers device and sender counters, logs one
     * line and, when the buckets agree with sampleCount, sends the analytics event; all counters
     * are then cleared whatever the outcome.
     */
    private void reportSpeedStatistics() {
        if (lastStatTime == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // The window start is printed to the minute in the fixed GMT+8 zone, whatever the device's
        // own zone.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        simple.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String beijing = simple.format(new Date(lastStatTime));
        long timePeriod = now - lastStatTime;
        // The window length is capped at 60000 ms, so a report that arrives late still states one
        // minute.
        if (timePeriod > 60 * 1000) timePeriod = 60 * 1000;
        // The next window starts now, so consecutive reports cover time without gaps.
        lastStatTime = now;
        Context context = AppInitHelper.getContext();
        long maxFreKHz = MemoryUtils.getCpuMaxFreq();
        // Integer division by 1000, so 2016000 becomes "2016".
        String maxFreqStr = String.valueOf(maxFreKHz / 1000);
        // Integer division by 1048576, so 3221225472 becomes "3072".
        String availMemory = String.valueOf(
                MemoryUtils.getAvailableMemory(context) / 1048576L);
        int avgSourceFps = 0, avgDrawFps = 0, avgSendFps = 0, avgBitrate = 0, avgSendSpeed = 0;
        // With no samples the averages stay 0 instead of dividing by zero.
        if (sampleCount > 0) {
            avgSourceFps = sourceFpsSum / sampleCount;
            avgDrawFps = drawFpsSum / sampleCount;
            avgBitrate = bitrateSum / sampleCount;
            // Division happens before the scaling, so the remainder is lost: a sum of 3005 over 12
            // samples gives 250, then 256000.
            avgSendSpeed = sendSpeedSum / sampleCount * 1024;
        }
        String smoothRaiseCount = "";
        String trasherDownCount = "";
        String slowDropCount = "";
        String rapidDropCount = "";
        String totalProcessCount = "";
        String sockType = "";
        // Sender counters and the frame count, logged as sockType, come from whichever pusher is
        // set; any piece that is missing stays an empty string.
        ZeusRtmpSenderPlus.SenderStats stats = null;
        if (pusher != null) {
            stats = pusher.getSenderStats();
            StreamConfig stConfig = pusher.getStreamConfig();
            if (stConfig != null) {
                sockType = String.valueOf(stConfig.frameCount);
            }
        } else if (screenPusher != null) {
            stats = screenPusher.getSenderStats();
            StreamConfig stConfig = screenPusher.getConfig();
            if (stConfig != null) {
                sockType = String.valueOf(stConfig.frameCount);
            }
        }
        if (stats != null) {
            smoothRaiseCount = String.valueOf(stats.getSmoothRaiseCount());
            trasherDownCount = String.valueOf(stats.getTrasherDownCount());
            slowDropCount = String.valueOf(stats.getSlowDropCount());
            rapidDropCount = String.valueOf(stats.getRapidDropCount());
            totalProcessCount = String.valueOf(stats.getTotalProcessCount());
        }
        StringBuilder stringBuilder = AppUtils.newBuilderThree("push ONE_MINUTE_SIGNAL:\u3000bj_minute: ", beijing, " p_time: ");
        stringBuilder.append(String.valueOf(timePeriod));
        stringBuilder.append(" cpuMaxFreqKHz: ");
        stringBuilder.append(maxFreqStr);
        stringBuilder.append(" availMemory: ");
        stringBuilder.append(availMemory);
        stringBuilder.append(" vCaptureFps_0_5: ");
        stringBuilder.append(captureFps0To5Count);
        stringBuilder.append(" vCaptureFps_5_10: ");
        stringBuilder.append(captureFps5To10Count);
        stringBuilder.append(" vCaptureFps_10_15: ");
        stringBuilder.append(captureFps10To15Count);
        stringBuilder.append(" vCaptureFps_15: ");
        stringBuilder.append(captureFps15PlusCount);
        stringBuilder.append(" vDrawFps_0_5: ");
        stringBuilder.append(drawFps0To5Count);
        stringBuilder.append(" vDrawFps_5_10: ");
        stringBuilder.append(drawFps5To10Count);
        stringBuilder.append(" vDrawFps_10_15: ");
        stringBuilder.append(drawFps10To15Count);
        stringBuilder.append(" vDrawFps_15: ");
        stringBuilder.append(drawFps15PlusCount);
        stringBuilder.append(" vSendFps_0_5:\u3000");
        stringBuilder.append(sendFps0To5Count);
        stringBuilder.append(" vSendFps_5_10:\u3000");
        stringBuilder.append(sendFps5To10Count);
        stringBuilder.append(" vSendFps_10_15:\u3000");
        stringBuilder.append(sendFps10To15Count);
        stringBuilder.append(" vSendFps_15:\u3000");
        stringBuilder.append(sendFps15PlusCount);
        stringBuilder.append(" stSpeed_0_200:\u3000");
        stringBuilder.append(stSpeed0To200Count);
        stringBuilder.append(" stSpeed_200_400:\u3000");
        stringBuilder.append(stSpeed200To400Count);
        stringBuilder.append(" stSpeed_400_600:\u3000");
        stringBuilder.append(stSpeed400To600Count);
        stringBuilder.append(" stSpeed_600_800:\u3000");
        stringBuilder.append(stSpeed600To800Count);
        stringBuilder.append(" stSpeed_800_1000:\u3000");
        stringBuilder.append(stSpeed800To1000Count);
        stringBuilder.append(" stSpeed_1000_1200:\u3000");
        stringBuilder.append(stSpeed1200PlusCount);
        stringBuilder.append(" stSpeed_1200:\u3000");
        // From here on, the key for the next value is passed as the last argument of the preceding
        // call.
        AppUtils.appendFiveParts(stringBuilder, stSpeed1200Count, " video_source_fps:\u3000", avgSourceFps, " video_average_bitrate:\u3000");
        AppUtils.appendFiveParts(stringBuilder, avgBitrate, " video_average_send_speed:\u3000", avgSendSpeed, " smoothRaiseCount:\u3000");
        AppUtils.appendFourStrings(stringBuilder, smoothRaiseCount, " trasherDownCount:\u3000", trasherDownCount, " slowDropCount:\u3000");
        AppUtils.appendFourStrings(stringBuilder, slowDropCount, " rapidDropCount:\u3000", rapidDropCount, " totalProcessCount:\u3000");
        AppUtils.appendFourStrings(stringBuilder, totalProcessCount, " sockType:\u3000", sockType, " is_screen_stream");
        stringBuilder.append(isScreenStream);
        logMessage(stringBuilder.toString());
        // The four totals check that every family's buckets add up to sampleCount; a tick with
        // neither pusher set grows the buckets but not sampleCount, so the totals then differ.
        int allCounts =
                captureFps0To5Count + captureFps5To10Count + captureFps10To15Count +
                        captureFps15PlusCount;
        int anotherCounts =
                drawFps0To5Count + drawFps5To10Count + drawFps10To15Count +
                        drawFps15PlusCount;
        int thirdCounts =
                sendFps0To5Count + sendFps5To10Count + sendFps10To15Count +
                        sendFps15PlusCount;
        int fourthCounts =
                stSpeed0To200Count + stSpeed200To400Count + stSpeed400To600Count + stSpeed600To800Count +
                        stSpeed800To1000Count + stSpeed1200PlusCount + stSpeed1200Count;
        // Only a consistent window goes to analytics; the debug line above is written either way.
        if (sampleCount == allCounts && sampleCount == anotherCounts &&
                sampleCount == thirdCounts && sampleCount == fourthCounts) {
            int screenScale = ScreenUtils.getScreenScale();
            AppLogger.logEvent(context,
                    String.valueOf(UserSession.getUserId()),
                    String.valueOf(timePeriod), beijing,
                    maxFreqStr, availMemory,
                    isScreenStream,
                    String.valueOf(captureFps0To5Count),
                    String.valueOf(captureFps5To10Count),
                    String.valueOf(captureFps10To15Count),
                    String.valueOf(captureFps15PlusCount),
                    String.valueOf(drawFps0To5Count),
                    String.valueOf(drawFps5To10Count),
                    String.valueOf(drawFps10To15Count),
                    String.valueOf(drawFps15PlusCount),
                    String.valueOf(sendFps0To5Count),
                    String.valueOf(sendFps5To10Count),
                    String.valueOf(sendFps10To15Count),
                    String.valueOf(sendFps15PlusCount),
                    String.valueOf(stSpeed0To200Count),
                    String.valueOf(stSpeed200To400Count),
                    String.valueOf(stSpeed400To600Count),
                    String.valueOf(stSpeed600To800Count),
                    String.valueOf(stSpeed800To1000Count),
                    String.valueOf(stSpeed1200PlusCount),
                    String.valueOf(stSpeed1200Count),
                    String.valueOf(avgSourceFps),
                    String.valueOf(avgDrawFps),
                    String.valueOf(avgBitrate),
                    String.valueOf(avgSendSpeed),
                    smoothRaiseCount, trasherDownCount,
                    slowDropCount, rapidDropCount, totalProcessCount, sockType, String.valueOf(screenScale));
            // Camera streams only, once per process, and only when some source FPS was measured.
            if (pusher != null && !reportedCameraFps && avgSourceFps > 0) {
                reportedCameraFps = true;
                String action;
                // Buckets by average source FPS: 12 gives camera_0_15_fps, 20 gives
                // camera_15_25_fps, 30 gives camera_25_fps.
                if (avgSourceFps > 0 && avgSourceFps <= 15) {
                    action = "camera_0_15_fps";
                } else if (avgSourceFps > 15 && avgSourceFps <= 25) {
                    action = "camera_15_25_fps";
                } else {
                    action = "camera_25_fps";
                }
                AppLogger.logEvent4(AppInitHelper.getContext(),
                        action, null, null, null, null, String.valueOf(avgSourceFps));
            }
        }
        // Resets run even when the analytics event was skipped, so a mismatched window does not
        // carry into the next one.
        sampleCount = 0;
        captureFps0To5Count = 0;
        captureFps5To10Count = 0;
        captureFps10To15Count = 0;
        captureFps15PlusCount = 0;
        drawFps0To5Count = 0;
        drawFps5To10Count = 0;
        drawFps10To15Count = 0;
        drawFps15PlusCount = 0;
        sendFps0To5Count = 0;
        sendFps5To10Count = 0;
        sendFps10To15Count = 0;
        sendFps15PlusCount = 0;
        stSpeed0To200Count = 0;
        stSpeed200To400Count = 0;
        stSpeed400To600Count = 0;
        stSpeed600To800Count = 0;
        stSpeed800To1000Count = 0;
        stSpeed1200PlusCount = 0;
        stSpeed1200Count = 0;
        bitrateSum = 0;
        sendSpeedSum = 0;
        sourceFpsSum = 0;
        drawFpsSum = 0;
    }

    private int tickCount = 0;

    /**
     * Does nothing while a timer is already running. The first tick is scheduled with zero delay
     * but must take this same lock, so it runs only after lastStatTime has been set below.
     */
    public synchronized void start() {
        if (speedTimer == null) {
            logMessage("startTimer");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Checks speedTimer again under the lock, because a tick that was already
                    // waiting may run after stop() has cancelled and cleared the timer.
                    synchronized (SpeedStatistics.this) {
                        if (speedTimer == null) {
                            return;
                        }
                        sampleStatistics();
                        tickCount++;
                        // 12 ticks of 5 seconds make up the roughly one-minute report window.
                        if (tickCount >= 12) {
                            reportSpeedStatistics();
                            tickCount = 0;
                        }
                    }
                }
            };
            speedTimer = new Timer("Timer-SpeedStatistics");
            final int interval = 5 * 1000; // every 5 seconds

            speedTimer.schedule(task, 0, interval);
            lastStatTime = System.currentTimeMillis();
        }
    }

    /**
     * speedTimer is cleared before the final report so that any pending tick exits; the partial
     * window is reported, then lastStatTime 0 turns later reports into no-ops until start(), and
     * tickCount starts again from 0.
     */
    public synchronized void stop() {
        if (speedTimer != null) {
            logMessage("stopTimer");
            speedTimer.cancel();
            speedTimer = null;
            reportSpeedStatistics();
            lastStatTime = 0;
            tickCount = 0;
        }
    }

    /**
     * Takes one reading; if the chosen pusher has not started it returns before touching sums or
     * buckets, so idle ticks count for nothing.
     */
    private void sampleStatistics() {
        int bitrate = 0, imgCaptureSpeed = 0, captureFps = 0, drawFps = 0, lastDrawFps = 0, sendFps = 0, sendSpeed = 0;
        if (pusher != null) {
            if (!pusher.isStarted()) return;
            bitrate = pusher.getBitrate();
            // Source FPS feeds the average and getCaptureFps feeds the capture buckets; likewise
            // getDrawFps feeds the draw average, while the truncated draw frame rate feeds the
            // draw buckets.
            captureFps = pusher.getSourceFps();
            imgCaptureSpeed = pusher.getCaptureFps();
            lastDrawFps = (int) pusher.getDrawFrameRate();
            drawFps = pusher.getDrawFps();
            sendFps = pusher.getSendFps();
            sendSpeed = pusher.getSendSpeed();
            sampleCount++;
        } else if (screenPusher != null) {
            if (!screenPusher.isStarted()) return;
            bitrate = screenPusher.getBitrate();
            captureFps = screenPusher.getSourceFps();
            imgCaptureSpeed = screenPusher.getCaptureFps();
            // The draw frame rate is not sampled for screen streams and stays 0.
            drawFps = screenPusher.getDrawFps();
            sendFps = screenPusher.getSendFps();
            sendSpeed = (int) screenPusher.getSendSpeed();
            sampleCount++;
        }
        bitrateSum += bitrate;
        sendSpeedSum += sendSpeed;
        sourceFpsSum += captureFps;
        drawFpsSum += drawFps;

        if (imgCaptureSpeed < 5) {
            captureFps0To5Count++;
        } else if (imgCaptureSpeed < 10) {
            captureFps5To10Count++;
        } else if (imgCaptureSpeed < 15) {
            captureFps10To15Count++;
        } else {
            captureFps15PlusCount++;
        }

        if (lastDrawFps < 5) {
            drawFps0To5Count++;
        } else if (lastDrawFps < 10) {
            drawFps5To10Count++;
        } else if (lastDrawFps < 15) {
            drawFps10To15Count++;
        } else {
            drawFps15PlusCount++;
        }

        if (sendFps < 5) {
            sendFps0To5Count++;
        } else if (sendFps < 10) {
            sendFps5To10Count++;
        } else if (sendFps < 15) {
            sendFps10To15Count++;
        } else {
            sendFps15PlusCount++;
        }

        // Send-speed buckets step by 200: 950 counts in stSpeed800To1000Count, 1100 in
        // stSpeed1200PlusCount (logged as 1000_1200), and 1200 or more in stSpeed1200Count.
        if (sendSpeed < 200) {
            stSpeed0To200Count++;
        } else if (sendSpeed < 400) {
            stSpeed200To400Count++;
        } else if (sendSpeed < 600) {
            stSpeed400To600Count++;
        } else if (sendSpeed < 800) {
            stSpeed600To800Count++;
        } else if (sendSpeed < 1000) {
            stSpeed800To1000Count++;
        } else if (sendSpeed < 1200) {
            stSpeed1200PlusCount++;
        } else {
            stSpeed1200Count++;
        }
    }

    /**
     * Skips empty messages; everything is logged at debug level under the SpeedStatistics tag.
     */
    private void logMessage(String msg) {
        if (CommonUtils.isNotEmpty(msg)) {
            Logger.debug("SpeedStatistics", msg, null);
        }
    }

}
