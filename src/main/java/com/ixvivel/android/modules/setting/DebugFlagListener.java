/*
 * Switches the locale helper's debug mode from a checkbox, setting both its debug-mode flag and
 * its debug-mode-enabled flag to the same checked value.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import com.ixvivel.android.common.helper.LocaleHelper;

class DebugFlagListener implements CompoundButton.OnCheckedChangeListener {

    DebugFlagListener(NonoDebugActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LocaleHelper.getInstance().setDebugMode(isChecked);
        LocaleHelper.getInstance().setDebugModeEnabled(isChecked);
    }
}
