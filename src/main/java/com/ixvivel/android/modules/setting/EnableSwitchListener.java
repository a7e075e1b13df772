/*
 * Switch listener that turns Logger output on or off to match the switch; the activity argument is
 * ignored.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.log.Logger;

class EnableSwitchListener implements CompoundButton.OnCheckedChangeListener {
    EnableSwitchListener(NonoDebugActivity nonoDebugActivity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.setEnabled(isChecked);
    }
}
