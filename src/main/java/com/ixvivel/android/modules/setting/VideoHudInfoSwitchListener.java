/*
 * Stores the switch state as a Boolean under SHOW_VIDEO_HUD_INFO in the debug preferences on every
 * toggle, using the owning activity's getCurrentActivity() as the context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class VideoHudInfoSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    VideoHudInfoSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "SHOW_VIDEO_HUD_INFO", Boolean.valueOf(isChecked));
    }
}
