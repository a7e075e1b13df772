/*
 * Decides whether the floating playback window may appear, by combining the settings switch or the
 * background-play check with the player's state. Both public checks read the singleton held in
 * GateHolder, whichever instance they are called on, and both require the player's playing flag.
 */
package com.ixvivel.android.modules.playback.float_window;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;

/**
 * 画中画出现时机Gate
 */

public class FloatWindowGate {

    /**
     * Lazily created shared instance; PlaybackFloatWindow reaches the checks through
     * GateHolder.instance.
     */
    static class GateHolder {
        final static FloatWindowGate instance = new FloatWindowGate();
    }

    /**
     * 设置是否打开画中画
     */
    private boolean isMiniWindowSwitchOn() {
        return MiniWindowSwitchFragment.isMiniWindowEnabled();
    }

    /**
     * 是否有权限启动画中画
     */
    private boolean hasMiniWindowPermission() {
        return MiniWindowSwitchFragment.isBgPlayAndScreenLocked(AppInitHelper.getContext());
    }

    /**
     * 判断是否显示画中画
     */
    public boolean canShowFloatWindow() {
        // All three must hold: the switch is on, the playing flag is set, and the off-screen
        // wrapper is in off-screen mode.
        return GateHolder.instance.isMiniWindowSwitchOn()
                && VideoPlayer.getInstance().isPlayingFlag()
                && OffScreenPlayerWrapper.getInstance().isOffScreen();
    }

    /**
     * 判断是否显示回放画中画
     */
    public boolean canShowPlaybackWindow() {
        // Unlike canShowFloatWindow, this ignores the switch and off-screen mode and uses the
        // background-play permission instead.
        return GateHolder.instance.hasMiniWindowPermission()
                && VideoPlayer.getInstance().isPlayingFlag();
    }
}
