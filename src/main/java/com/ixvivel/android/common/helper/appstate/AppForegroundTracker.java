/*
 * Tracks whether the app is in the foreground as one shared instance and reacts to each transition
 * reported through setForeground. Going to the background stores an elapsed-realtime start point.
 * Coming back compares the time away against a remotely configured timeout and may restart the
 * app. Only a real change of the flag reaches notifyForegroundChanged, which informs listeners,
 * starts keep-alive on return and logs an event on leaving, unless recording is enabled.
 */
package com.ixvivel.android.common.helper.appstate;

import android.os.SystemClock;

import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.settings.RemoteConfig;
import app.keeplive.KeepLiveManager;

import com.ixvivel.android.modules.live_record.LiveRecordState;

import java.util.ArrayList;

/**
 * 全局应用前后台状态监听
 */
public class AppForegroundTracker {

    public static AppForegroundTracker getInstance() {
        return AppForegroundHolder.instance;
    }

    private static class AppForegroundHolder {
        private static final AppForegroundTracker instance = new AppForegroundTracker();
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    /**
     * Starts as true, so a first setForeground(true) changes nothing and notifies no one.
     */
    private boolean foreground = true;
    private ArrayList<ForegroundListener> listeners = new ArrayList<>();

    private AppForegroundTracker() {

    }

    /**
     * Runs under the instance lock after the flag has changed. While recording is enabled, the
     * flag is forced back to false and nothing else happens. A later setForeground(true) then
     * still counts as a change, and listeners are notified at that point.
     */
    private synchronized void notifyForegroundChanged() {
        // 录制进行中时不通知监听者
        if (LiveRecordState.enabled) {
            foreground = false;
            return;
        }

        for (ForegroundListener listener : listeners) {
            listener.onForegroundChanged(foreground);
        }
        if( foreground ){
            KeepLiveManager.startKeepLive(AppInitHelper.getContext());
        }

        if (!foreground) {
            AppInitHelper.trackEvent("AF_FROM_BACKGROUND", null);
        }
    }

    private long backgroundStartTime = 0;

    public void setForeground(boolean foreground) {
        if (!foreground) {
            backgroundStartTime = SystemClock.elapsedRealtime();
        } else {
            // Seconds from remote config become milliseconds. For example, 300 gives 300000, so
            // leaving at elapsed 1000000 and returning at 1400000 (400000 ms away) restarts the
            // app. A timeout of 0 or less turns this off.
            long timeout = RemoteConfig.getInstance().getBackgroundTimeoutSeconds() * 1000;
            // This restarts the app when more time has passed since the last setForeground(false)
            // than the timeout allows. A start time of 0 means nothing has been recorded.
            if (backgroundStartTime > 0 && timeout > 0 &&
                (SystemClock.elapsedRealtime() - backgroundStartTime) > timeout) {
                CommonUtils.restartApp(AppInitHelper.getContext());
            }
            // Clearing the start time means a second foreground call in a row cannot trigger a
            // restart.
            backgroundStartTime = 0;
        }
        // The restart check above runs before this comparison, so it runs even when the flag was
        // already true.
        if (this.foreground != foreground) {
            this.foreground = foreground;
            notifyForegroundChanged();
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }
}
