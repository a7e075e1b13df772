/*
 * Handles a switch for the off-screen config debug flag. Every toggle first hides the activity's
 * float window and releases the FloatWindowManager instance, then stores the new state as a
 * Boolean under CLOSE_OFF_SCREEN_CONFIG_ON.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;

class OffScreenConfigSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    OffScreenConfigSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the hide and the release run on checking and on unchecking, before the preference
        // is written.
        this.activity.hideFloatWindow();
        FloatWindowManager.getInstance().release();
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "CLOSE_OFF_SCREEN_CONFIG_ON", Boolean.valueOf(isChecked));
    }
}
