/*
 * Maps the transport radio buttons to an Integer under FORCE_TRANSPORT_TO in the debug
 * preferences.
 */
package com.ixvivel.android.modules.setting;

import android.widget.RadioGroup;

import com.pribevel.android.R;

import app.prefs.PrefsProvider;

class TransportRadioListener implements RadioGroup.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    TransportRadioListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_use_tcp stores 0 and rb_use_quic stores 1; unlike the player listener there is no
        // value 2. Any other id, including -1 from a cleared group, leaves the stored value
        // unchanged.
        switch (checkedId) {
            case R.id.rb_use_tcp:
                PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_TRANSPORT_TO", Integer.valueOf(0));
                return;
            case R.id.rb_use_quic:
                PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_TRANSPORT_TO", Integer.valueOf(1));
                return;
            default:
                return;
        }
    }
}
