/*
 * Stores the switch state as a Boolean under FORCE_TRANSPORT in the debug preferences on every
 * toggle, using the owning activity's getCurrentActivity(); it has no other effect.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class ForceTransportSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    ForceTransportSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_TRANSPORT", Boolean.valueOf(isChecked));
    }
}
