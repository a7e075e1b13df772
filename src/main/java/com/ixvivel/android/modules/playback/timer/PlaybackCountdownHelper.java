package com.ixvivel.android.modules.playback.timer;

/**
 * Countdown callbacks shared by the playback timers.
 */
public class PlaybackCountdownHelper {

    /**
     * Implemented by a countdown that wants to hear when its time is up.
     */
    public interface FinishCallback {
        void onFinish();
    }
}
