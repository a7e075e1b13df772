/*
 * Debug-settings switch listener that writes the checked state under SHOW_VIDEO_LIVE_INFO in the
 * debug preferences, with the hosting activity's current activity as context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class ShowVideoLiveInfoListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    ShowVideoLiveInfoListener(NonoDebugActivity nonoDebugActivity) {
        this.activity = nonoDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "SHOW_VIDEO_LIVE_INFO", Boolean.valueOf(isChecked));
    }
}
