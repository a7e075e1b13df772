/*
 * Ties the FORCE_HLS_HOST debug preference to a switch and the activity's hlsDebugHostEdit field.
 * Checking the switch saves whatever text the field holds at that moment; later edits are not
 * saved by this listener.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class HlsHostSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    HlsHostSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_HLS_HOST", this.activity.hlsDebugHostEdit.getText().toString());
        } else {
            // Unchecking clears both the stored host and the field, so the two stay consistent.
            PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_HLS_HOST", "");
            this.activity.hlsDebugHostEdit.setText("");
        }
    }
}
