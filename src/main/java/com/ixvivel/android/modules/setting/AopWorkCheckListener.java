/*
 * Saves a debug-screen checkbox state as the boolean "AOP_WORK_CHECK" in the debug preferences,
 * with the host activity as context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class AopWorkCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    AopWorkCheckListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing is applied here, so the flag takes effect only where that key is read.
        PrefsProvider.getNonoDebugPrefs().put(activity.getCurrentActivity(), "AOP_WORK_CHECK", isChecked);
    }
}
