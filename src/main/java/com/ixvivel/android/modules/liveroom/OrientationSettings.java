/*
 * Process-wide holder of two live-room display settings, auto-rotate and screen lock, kept in the
 * live-room preferences and cached in memory. Each getter reads its preference once, defaulting to
 * true for auto-rotate and false for screen lock. Each setter updates the cache and writes through
 * only when the value changes.
 */
package com.ixvivel.android.modules.liveroom;

import android.content.Context;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import app.prefs.PrefsProvider;

public class OrientationSettings {
    /**
     * Null means not yet read. After the first read or write the cache answers, so later changes
     * to the stored preference made elsewhere are not seen.
     */
    private Boolean autoRotateCache = null;
    private Boolean screenLockCache = null;

    private OrientationSettings() {
    }

    public static OrientationSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isAutoRotateEnabled() {
        if (autoRotateCache == null) {
            Context context = AppInitHelper.getContext();
            autoRotateCache = (Boolean) PrefsProvider.getLiveRoomPrefs().get(context, "KEY_ENABLE_AUTO_CHANGE_ORIENTATION", true);
        }
        return autoRotateCache;
    }

    public boolean isScreenLocked() {
        if (screenLockCache == null) {
            Context context = AppInitHelper.getContext();
            screenLockCache = (Boolean) PrefsProvider.getLiveRoomPrefs().get(context, "sp_is_screen_locked", false);
        }
        return screenLockCache;
    }

    public synchronized void setAutoRotateEnabled(boolean enableAutoRotate) {
        // 有必要持久化的时候会 persist
        if (isAutoRotateEnabled() != enableAutoRotate) {
            autoRotateCache = enableAutoRotate;
            Context context = AppInitHelper.getContext();
            PrefsProvider.getLiveRoomPrefs().put(context, "KEY_ENABLE_AUTO_CHANGE_ORIENTATION", autoRotateCache);
        }
    }

    public void setScreenLocked(boolean lock) {
        // Comparing first means a repeated call with the same value does not touch the
        // preferences.
        if (isScreenLocked() != lock) {
            screenLockCache = lock;
            Context context = AppInitHelper.getContext();
            PrefsProvider.getLiveRoomPrefs().put(context, "sp_is_screen_locked", screenLockCache);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's class
     * initialisation creates the instance lazily and once.
     */
    private static class SingletonHolder {
        private static final OrientationSettings INSTANCE = new OrientationSettings();
    }
}
