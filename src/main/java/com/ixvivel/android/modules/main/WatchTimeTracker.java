/*
 * Measures watch time for a logged-in user with a Timer that ticks once a second and reports
 * foreground seconds through LiveRoomProtocol.addWatchTimes. Every tick adds a second to the total
 * and, unless paused, to the foreground count. After 180 seconds of total time the tick reports
 * and resets both counts. Events 24577 and 24579 pause and flush, 24580 resumes, 45097 starts the
 * timer, and 45151 applies the level it carries. The timer thread and the main thread share the
 * counters under the instance lock.
 */
package com.ixvivel.android.modules.main;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity;

import app.session.UserSession;
import app.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class WatchTimeTracker extends BasePresenter {

    /**
     * volatile because the main thread writes it while the timer thread reads it.
     */
    private volatile boolean paused = false;
    private long totalWatchMs = 0;
    private long foregroundMs = 0;
    private Timer watchTimer;
    /**
     * Stops bindView and event 45097 from each starting a timer; it is reset only in onRelease.
     */
    private boolean timerRunning = false;

    public WatchTimeTracker(BaseActivity activity) {
        super(activity);
    }

    private synchronized void postWatchTime() {
        if (!UserSession.isLoggedIn()) {
            return;
        }

        long watchTime = foregroundMs;
        // Nothing is sent for a window with no foreground time.
        if (watchTime == 0) {
            return;
        }

        // The report is capped at 180,000 ms. For example, 200,000 ms is reported as 180 seconds.
        if (foregroundMs > 3*60*1000) {
            foregroundMs = 3*60*1000;
        }
        if (foregroundMs > 0) {
            Logger.debug("WatchTimeDelegate", "postWatchTime total:" + totalWatchMs
                    + " foreground:" + foregroundMs,
                    null);

            LiveRoomProtocol protocol = new LiveRoomProtocol();
            // Integer division truncates to whole seconds, so 59,900 ms is reported as 59.
            protocol.addWatchTimes(UserSession.getAccessToken(), UserSession.getUserId(), foregroundMs / 1000);
        }
    }

    private void startTimer() {
        if (!UserSession.isLoggedIn() || timerRunning) {
            return;
        }

        timerRunning = true;
        Logger.debug("WatchTimeDelegate", "startTimer", null);
        watchTimer = new Timer("Timer-AddWatchTime");
        // The first tick runs at once (delay 0) and then every 1000 ms on the timer's own thread.
        watchTimer.schedule(new TimerTask() {
            @Override public void run() {
                synchronized (WatchTimeTracker.this) {
                    totalWatchMs += 1000;
                    if (!paused) {
                        foregroundMs += 1000;
                    }

                    // The 180,000 ms threshold is reached on the 180th tick. Foreground time is
                    // lower when part of that window was paused.
                    if (totalWatchMs >= 180000) {
                        postWatchTime();
                        totalWatchMs = 0;
                        foregroundMs = 0;
                    }
                }
            }
        }, 0L, 1000L);
    }

    @Override
    public void onRelease() {
        if (null != watchTimer) {
            Logger.debug("WatchTimeDelegate", "stopTimer", null);
            watchTimer.cancel();
            watchTimer = null;
            timerRunning = false;
        }

        // The timer is cancelled first, and any foreground time left in the current window is then
        // reported before release.
        if (foregroundMs > 0) {
            postWatchTime();
        }

        super.onRelease();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null || !isActivityActive()) {
            return;
        }

        switch (wrapper.getEventCode()) {
            case 24577:
            case 24579:
                // Reporting and resetting under the lock stops a tick from adding time between the
                // two steps.
                synchronized (this) {
                    paused = true;
                    postWatchTime();
                    totalWatchMs = 0;
                    foregroundMs = 0;
                }
                break;
            case 24580:
                // Resuming only clears the flag, and counting continues from the zeroed window
                // left by the pause.
                paused = false;
                break;
            case 45097:
                startTimer();
                break;
            case 45151: {
                AddWatchTimesEntity entity = (AddWatchTimesEntity) wrapper.getData();
                if (entity != null) {
                    UserSession.updateLevel(entity.new_level);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override public void bindView(View view) {
        super.bindView(view);

        startTimer();
    }
}
