/*
 * Stores the switch state as a Boolean under USE_TEST_URL_CHECK, then calls the activity's
 * populateFields.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class TestUrlCheckSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    TestUrlCheckSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "USE_TEST_URL_CHECK", Boolean.valueOf(isChecked));
        // It runs after the write, so anything populateFields reads from the debug preferences
        // already sees the new value.
        this.activity.populateFields();
    }
}
