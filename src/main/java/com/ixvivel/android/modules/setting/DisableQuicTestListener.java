/*
 * Debug-settings switch listener that stores each checked state under the DISABLE_QUIC_TEST key of
 * the debug preferences, with the hosting activity's current activity as context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class DisableQuicTestListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    DisableQuicTestListener(NonoDebugActivity nonoDebugActivity) {
        this.activity = nonoDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "DISABLE_QUIC_TEST", Boolean.valueOf(isChecked));
    }
}
