/*
 * Wraps the skin library's manager to read and switch night mode, reporting 1 when the current
 * skin is named "night" and 0 otherwise. Switching loads either that skin or the default one, and
 * a single shared callback reports the outcome.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield.nightmode;

import android.text.TextUtils;

public class NightModeManager {
    private skin.support.SkinCompatManager.SkinLoaderListener nightModeCallback;

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final NightModeManager INSTANCE = new NightModeManager();
    }

    private NightModeManager() {
        this.nightModeCallback = new NightModeCallback(this);
    }

    public static NightModeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getNightModeState() {
        String theme = skin.support.SkinCompatManager.getInstance().getCurSkinName();
        return (TextUtils.isEmpty(theme) || !theme.equals("night")) ? 0 : 1;
    }

    public boolean isNightMode() {
        return getNightModeState() == 1;
    }

    public void setNightMode(int state) {
        if (state == 1) {
            skin.support.SkinCompatManager.getInstance().loadSkin("night", this.nightModeCallback, 2);
        } else {
            // Any state other than 1, including 0 and negative values, loads the empty skin name
            // with strategy -1.
            skin.support.SkinCompatManager.getInstance().loadSkin("", this.nightModeCallback, -1);
        }
    }
}
