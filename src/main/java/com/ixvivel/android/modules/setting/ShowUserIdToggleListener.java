/*
 * Writes each change of the switch's checked state to debug prefs as the boolean SHOW_USER_ID,
 * using the debug activity's current activity as context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class ShowUserIdToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    ShowUserIdToggleListener(NonoDebugActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getDebugPrefs().putPreference(activity.getCurrentActivity(), "SHOW_USER_ID", Boolean.valueOf(isChecked));
    }
}
