/*
 * Saves the checkbox state as "WEB_CONTENTS_DEBUG_ENABLE" in the debug preferences. It takes
 * effect only where that preference is read.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class WebContentsDebugListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    WebContentsDebugListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(activity.getCurrentActivity(), "WEB_CONTENTS_DEBUG_ENABLE", isChecked);
    }
}
