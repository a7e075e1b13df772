/*
 * Process-wide holder of streaming settings. A lazily initialized singleton owns the current
 * VideoConfig, an AnimationMap created on first request and an optional gesture-recognition
 * callback. init replaces the VideoConfig with a new one, so references obtained earlier from
 * getVideoConfig no longer see later changes.
 */
package org.webrtc.ext.config;

import com.ixvivel.android.gesturerecognition.entity.AnimationMap;

import org.webrtc.Logging;

public class StreamConfigManager {
    private AnimationMap animationMap;
    private GestureRecognitionSwitcher gestureSwitcher;
    private VideoConfig videoConfig;

    public interface GestureRecognitionSwitcher {
        void enableGestureRecognition(boolean enabled);
    }

    private static final class SingleHolder {
        private static final StreamConfigManager INSTANCE = new StreamConfigManager();
    }

    public static StreamConfigManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private void resetConfig() {
        this.videoConfig = new VideoConfig();
    }

    public void setGestureSwitcher(GestureRecognitionSwitcher gestureSwitcher) {
        this.gestureSwitcher = gestureSwitcher;
    }

    /**
     * Without a registered switcher the request is dropped and only logged.
     */
    public void enableGestureRecognition(boolean isOpen) {
        if (this.gestureSwitcher == null) {
            Logging.e("StreamConfigManager", "GestureSwitcher is null");
        } else {
            this.gestureSwitcher.enableGestureRecognition(isOpen);
        }
    }

    public AnimationMap getAnimationMap() {
        if (this.animationMap == null) {
            this.animationMap = AnimationMap.create();
        }
        return this.animationMap;
    }

    public VideoConfig getVideoConfig() {
        return this.videoConfig;
    }

    /**
     * Settings made on the previous VideoConfig are discarded, so configure the new one after this
     * call.
     */
    public void init(int orientation) {
        resetConfig();
        this.videoConfig.init(orientation);
    }

    private StreamConfigManager() {
        resetConfig();
    }
}
