/*
 * Singleton that holds the video enhancement switch. The setting is persisted in live-room
 * preferences and mirrored into GlConfig.enhanceMode as 1 for on or 0 for off. The first
 * getInstance call applies the stored value and logs whether it is open or closed. A separate tips
 * flag defaults to true until clearVideoEnhanceTips sets it false and posts an event.
 */
package com.ixvivel.android.common.helper;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.util.common.AppUtils;
import tv.danmaku.ijk.media.nono.gl.core.GlConfig;

public class VideoEnhanceHelper {
    /**
     * Runs once, on the first getInstance call, so GlConfig matches the stored setting from then
     * on.
     */
    private VideoEnhanceHelper() {
        // apply the stored video enhance setting and report its state to analytics
        int enhanceMode = GlConfig.enhanceMode = isVideoEnhanceEnabled() ? 1 : 0;
        AppLogger.logEvent(AppInitHelper.getContext(), "", "gputurbo",
                enhanceMode != 0 ? "open" : "close", "", "", "");
    }

    public static VideoEnhanceHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final VideoEnhanceHelper instance = new VideoEnhanceHelper();
    }

    public void setVideoEnhanceEnabled(boolean enabled) {
        if (enabled) {
            // GlConfig is updated before the setting is persisted, so the renderer sees the change
            // right away.
            GlConfig.enhanceMode = 1;
        } else {
            GlConfig.enhanceMode = 0;
        }

        PrefsProvider.getLiveRoomPrefs().put(
                AppInitHelper.getContext(), "ROOM_VIDEO_ENHANCE_ENABLE", Boolean.valueOf(enabled));
    }

    public boolean isVideoEnhanceEnabled() {
        // Defaults to false when the preference has never been written.
        return (Boolean) PrefsProvider.getLiveRoomPrefs().get(AppInitHelper.getContext(),
                "ROOM_VIDEO_ENHANCE_ENABLE", Boolean.valueOf(false));
    }

    public void clearVideoEnhanceTips() {
        PrefsProvider.getLiveRoomPrefs().put(AppInitHelper.getContext(), "ROOM_VIDEO_ENHANCE_TIPS", Boolean.valueOf(false));
        // After storing the flag, posts event 8387 on the default EventBus.
        AppUtils.postEvent(8387, EventBus.getDefault());
    }

    public boolean shouldShowVideoEnhanceTips() {
        // Defaults to true, so the tips count as pending until they are cleared.
        return (Boolean) PrefsProvider.getLiveRoomPrefs().get(AppInitHelper.getContext(), "ROOM_VIDEO_ENHANCE_TIPS", Boolean.valueOf(true));
    }

}
