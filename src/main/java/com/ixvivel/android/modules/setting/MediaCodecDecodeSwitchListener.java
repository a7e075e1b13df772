/*
 * Stores the switch state as a Boolean under USE_MEDIACODEC_DECODE in the debug preferences on
 * every toggle, using the owning activity's getCurrentActivity() as the context.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

import app.prefs.PrefsProvider;

class MediaCodecDecodeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    MediaCodecDecodeSwitchListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "USE_MEDIACODEC_DECODE", Boolean.valueOf(isChecked));
    }
}
