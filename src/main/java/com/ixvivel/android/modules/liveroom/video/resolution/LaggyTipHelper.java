/*
 * Watches playback for sustained lag and offers the viewer a tip with confirm and cancel buttons,
 * at most once per calendar day in GMT+8. start() schedules checkLaggy on a Timer thread every
 * intervalMs. Each tick closes the current LaggyTimeCounter, tests its lag time against intervalMs
 * times lagThreshold, and opens a fresh counter for the next window. Callers mark lag through
 * ensureLaggyMonitor and releaseLaggyMonitor, which add or drop a LagPeriod in the current
 * counter. The timer, counter and open LagPeriod are read and written under lock by checkLaggy,
 * stop, cancelTimer and the monitor methods, while view work is posted to a main-looper handler.
 */
package com.ixvivel.android.modules.liveroom.video.resolution;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.liveroom.video.laggy.LagPeriod;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.settings.RemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LaggyTipHelper {
    public interface LaggyTipListener {
        void onConfirm();
        void onCancel();
    }
    private final Object lock = new Object();
    /**
     * Window length in ms, defaulting to 5000 unless remote config overrides it; it is also the
     * cap passed to each LaggyTimeCounter, so a window's lag time never exceeds it.
     */
    private int intervalMs = 5 * 1000; // check laggy interval
    /**
     * Fraction of the window that must be lag to trigger the tip; with the defaults the trigger is
     * 5000 * 0.5 = 2500 ms of lag.
     */
    private double lagThreshold = 0.5;  // check laggy threshold
    /**
     * Bound to the main looper so the tip views are changed on the UI thread rather than on the
     * Timer thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private Activity activity;
    private View portraitTips;
    private View landscapeTips;
    private LaggyTipListener tipListener;
    /**
     * Refreshed from videoDelegate each time a window crosses the threshold.
     */
    private AutoCmodeManager stream = null;
    private UserEntity user = null;
    private VideoShowDelegate videoDelegate = null;

    /**
     * Formats the current day as yyyy-MM-dd in the fixed GMT+8 zone with Locale.US, so the
     * once-per-day check rolls over at midnight in that zone whatever the device settings.
     */
    private String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    // laggy counting and display
    private void checkLaggy() {
        synchronized (lock) {
            // A tick that still runs after cancelTimer() sees timer as null and does nothing.
            if (timer == null) return;
            // The first tick runs at once with no counter, so it only creates the first window;
            // later ticks judge the window that just ended.
            if (counter != null) {
                counter.stop();
                // Example with the defaults: 3000 ms of lag in a 5000 ms window meets the 2500 ms
                // trigger and posts the tip check.
                if (counter != null && (counter.getLagTime() >= intervalMs * lagThreshold)) {
                    //smooth
                    handler.post(() -> {
                        if (videoDelegate != null) {
                            stream = videoDelegate.getSmoothStreamingConfig();
                            // The tip is shown only when a smooth-streaming config exists, is not
                            // in auto mode and reports isBelowTop, and neither playback nor
                            // voice-only mode is active; otherwise nothing happens and the timer
                            // keeps running.
                            if (stream != null && !stream.isAutoMode() && stream.isBelowTop() &&
                                    !PlaybackController.getInstance().isActive() &&
                                    !AudioOnlyState.getInstance().isVoiceOnly()) {
                                // In multi-guest live the whole helper is stopped instead of
                                // showing the tip.
                                if (isMultiGuestLive()) {
                                    stop();
                                } else {
                                    if (portraitTips != null) {
                                        // Both buttons close the tip, notify the listener if one
                                        // is set and log the choice; the cancel label is the
                                        // cmm_no string in upper case.
                                        portraitTips.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                                            if (tipListener != null) tipListener.onConfirm();
                                            hideTips();
                                            trackEvent("caton-tips", "yes");
                                        });
                                        TextView noTv = portraitTips.findViewById(R.id.tv_not);
                                        noTv.setText(activity.getResources().getString(R.string.cmm_no).toUpperCase());
                                        noTv.setOnClickListener(v -> {
                                            if (tipListener != null) tipListener.onCancel();
                                            hideTips();
                                            trackEvent("caton-tips", "no");
                                        });
                                    }
                                    if (landscapeTips != null) {
                                        landscapeTips.findViewById(R.id.tv_ok_landscape).setOnClickListener(v -> {
                                            if (tipListener != null) tipListener.onConfirm();
                                            hideTips();
                                            trackEvent("caton-tips", "yes");
                                        });
                                        TextView noView = landscapeTips.findViewById(R.id.tv_not_landscape);
                                        noView.setText(activity.getResources().getString(R.string.cmm_no).toUpperCase());
                                        noView.setOnClickListener(v -> {
                                            if (tipListener != null) tipListener.onCancel();
                                            hideTips();
                                            trackEvent("caton-tips", "no");
                                        });
                                    }
                                    if (portraitTips != null) portraitTips.setVisibility(View.VISIBLE);
                                    if (landscapeTips != null) landscapeTips.setVisibility(View.VISIBLE);
                                    // Stores today's date so a later start() on the same day
                                    // schedules nothing. The timer already running is
                                    // cancelled here.
                                    CommonUtils.putPreference(activity, "SP_KEY_SHOW_LOGGY_TIP_TAG12", getTodayDate());
                                    cancelTimer();
                                    trackEvent("caton", "showtime");
                                }
                            }
                        }
                    });
                }
                counter = null;
            }
            // An open lag period is ended in the closing window and replaced by a new one added to
            // the next counter, so lag that spans a tick is split across both windows.
            if (laggyMonitor != null) {
                laggyMonitor.endLag();
                laggyMonitor = new LagPeriod();
            }
            counter = new LaggyTimeCounter(intervalMs);
            if (laggyMonitor != null)
                counter.addSegment(laggyMonitor);
        }
    }

    private boolean isMultiGuestLive() {
        return MultiGuestLiveDelegate.is6SeatLive;
    }

    /// Laggy Time Counter
    private LagPeriod laggyMonitor;
    private LaggyTimeCounter counter;
    private Timer timer;
    /**
     * Does nothing in multi-guest live, when today's date already matches the stored preference,
     * or when a timer already runs; otherwise it schedules checkLaggy with no initial delay and a
     * fixed period of intervalMs.
     */
    public void start() {
        if (MultiGuestLiveDelegate.is6SeatLive)
            return;
        String showLoggyTipTag = (String) CommonUtils.getPreference(activity, "SP_KEY_SHOW_LOGGY_TIP_TAG12", "");
        String todayDate = getTodayDate();
        boolean showTips = false;
        if (todayDate != null && !todayDate.equals(showLoggyTipTag)) {
            showTips = true;
        }
        if (showTips) {
            if (timer == null) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        checkLaggy();
                    }
                };
                timer = new Timer("LaggyTipHelper");
                timer.schedule(timerTask, 0, intervalMs);
            }
        }
    }

    /**
     * Nulling the field after cancel lets a later start() schedule a new timer.
     */
    private void cancelTimer() {
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Drops the timer, the open LagPeriod and the current window, then hides both tip views;
     * start() can be called again afterwards.
     */
    public void stop() {
        synchronized (lock) {
            cancelTimer();
            releaseLaggyMonitor();
            if (counter != null) {
                counter.stopTime = System.currentTimeMillis();    //force stop
                counter = null;
            }
        }
        if (portraitTips != null) portraitTips.setVisibility(View.GONE);
        if (landscapeTips != null) landscapeTips.setVisibility(View.GONE);
    }

    /**
     * Remote config replaces the interval and the threshold together, and only when the interval
     * is positive and the percentage lies strictly between 0 and 1; otherwise both defaults stay.
     */
    public LaggyTipHelper(Activity activity, View portraitTips, VideoShowDelegate delegate, View landscapeTips) {
        this.activity = activity;
        this.portraitTips = portraitTips;
        this.videoDelegate = delegate;
        this.landscapeTips = landscapeTips;
        int statTime = RemoteConfig.getInstance().getStatTime();
        double laggyPercent = RemoteConfig.getInstance().getLaggyPercent();
        if (statTime > 0 && laggyPercent > 0 && laggyPercent < 1) {
            intervalMs = statTime;
            lagThreshold = laggyPercent;
        }
    }

    public void setCallback(LaggyTipListener callback) {
        this.tipListener = callback;
    }

    /**
     * Calls beginLag on the open segment and drops it, so a later ensureLaggyMonitor opens a new
     * one; does nothing when no segment is open.
     */
    public void releaseLaggyMonitor() {
        synchronized (lock) {
            if (laggyMonitor != null) {
                laggyMonitor.beginLag();
                laggyMonitor = null;
            }
        }
    }

    /**
     * Opens a segment only if none is open and a window exists, so repeated calls add at most one;
     * before the first tick or after stop() it does nothing.
     */
    public void ensureLaggyMonitor() {
        synchronized (lock) {
            if (laggyMonitor == null && counter != null) {
                laggyMonitor = new LagPeriod();
                counter.addSegment(laggyMonitor);
            }
        }
    }

    /**
     * Events are logged only after setUser has supplied a user, each carrying its user id, live
     * type and subtype.
     */
    private void trackEvent(String event, String result) {
        if (user != null) {
            String userId = String.valueOf(user.user_id);
            String liveType = String.valueOf(user.live_type);
            String liveSubType = String.valueOf(user.live_subtype);
            AppLogger.logEvent2(portraitTips.getContext(), userId, "liveroom", event, result, null, null, liveType, liveSubType);
        }
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Hides the tips without touching the timer or counters.
     */
    public void hideTips() {
        if (portraitTips != null) portraitTips.setVisibility(View.GONE);
        if (landscapeTips != null) landscapeTips.setVisibility(View.GONE);
    }
}
