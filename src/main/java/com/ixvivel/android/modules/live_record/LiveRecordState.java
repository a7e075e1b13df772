/*
 * Holds recording flags shared across the process: a static enabled switch and a recording flag on
 * the lazily held singleton. Static helpers store timestamps in preferences under fixed keys.
 */
package com.ixvivel.android.modules.live_record;

import android.content.Context;

import app.util.CommonUtils;

public class LiveRecordState {

    public static boolean enabled = false;
    /**
     * Volatile, so a value written on one thread is seen by reads on another thread without
     * locking.
     */
    private volatile boolean recording = false;

    public static LiveRecordState getInstance() {
        return LiveRecordState.InstanceHolder.instance;
    }

    static class InstanceHolder {
        static final LiveRecordState instance = new LiveRecordState();
    }

    public boolean getRecording() {
        return recording;
    }

    public static void saveOrientationChangedTime(Context context, long current) {
        CommonUtils.putPreference(context, "ORIENTATION_CHANGED_TIME", Long.valueOf(current));
    }

    public void setRecording(boolean isOpen) {
        recording = isOpen;
    }

    public static void saveVideoRenderingStartTime(Context context, long current) {
        CommonUtils.putPreference(context, "VIDEO_RENDERING_START_TIME", Long.valueOf(current));
    }

    public void setPaused(boolean isOpen) {
    }
}
