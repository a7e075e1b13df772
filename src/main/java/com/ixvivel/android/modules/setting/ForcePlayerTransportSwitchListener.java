/*
 * Writes the switch state as a Boolean under FORCE_PLAYER_TRANSPORT in the debug preferences on
 * every toggle, using the owning activity's getCurrentActivity() as the context; nothing else
 * changes.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class ForcePlayerTransportSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    ForcePlayerTransportSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_PLAYER_TRANSPORT", Boolean.valueOf(isChecked));
    }
}
