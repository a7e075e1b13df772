package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

/**
 * The new state goes into debug prefs, then saveFixedVideoUrl stores the URL from the edit box,
 * as the push URL check does with its own.
 */
class FixedVideoUrlToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    FixedVideoUrlToggleListener(NonoDebugActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getDebugPrefs().putPreference(activity.getCurrentActivity(), "USE_FIXED_VIDEO_URL", Boolean.valueOf(isChecked));
        NonoDebugActivity.saveFixedVideoUrl(activity);
    }
}
