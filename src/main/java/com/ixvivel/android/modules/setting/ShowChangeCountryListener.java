/*
 * Debug-settings switch listener that stores the checked state under SHOW_CHANGE_COUNTRY_ITEM in
 * the debug preferences, then posts event code 28699 through the activity once the value is
 * written.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class ShowChangeCountryListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    ShowChangeCountryListener(NonoDebugActivity nonoDebugActivity) {
        this.activity = nonoDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "SHOW_CHANGE_COUNTRY_ITEM", Boolean.valueOf(isChecked));
        this.activity.postEventCode(28699);
    }
}
