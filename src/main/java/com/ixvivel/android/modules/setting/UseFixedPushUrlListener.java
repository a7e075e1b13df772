package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

/**
 * The preference is written first because saveFixedPushUrl runs right after and must see the new
 * value.
 */
class UseFixedPushUrlListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    UseFixedPushUrlListener(NonoDebugActivity nonoDebugActivity) {
        this.activity = nonoDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "USE_FIXED_PUSH_URL", Boolean.valueOf(isChecked));
        NonoDebugActivity.saveFixedPushUrl(this.activity);
    }
}
