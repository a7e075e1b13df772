/*
 * Reacts to the night-mode toggle's checked change. It logs an open or close analytics event, then
 * sets NightModeManager's mode to 1 when checked and 0 when unchecked. The fragment passed to the
 * constructor is not stored.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.widget.CompoundButton;

import app.analytics.AppLogger;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

class NightModeListener implements CompoundButton.OnCheckedChangeListener {
    NightModeListener(ThemeSwitchFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppLogger.logEvent3(AppInitHelper.getContext(), "me", "setting", "nightmodel", "open");
        } else {
            AppLogger.logEvent3(AppInitHelper.getContext(), "me", "setting", "nightmodel", "close");
        }
        // The 1/0 values match ThemeSwitchFragment, which checks the toggle only when the stored
        // state equals 1.
        NightModeManager.getInstance().setNightMode(isChecked ? 1 : 0);
    }
}
