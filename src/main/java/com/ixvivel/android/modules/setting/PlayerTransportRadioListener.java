/*
 * Maps the player transport radio buttons to an Integer under FORCE_PLAYER_TRANSPORT_TO in the
 * debug preferences.
 */
package com.ixvivel.android.modules.setting;

import android.widget.RadioGroup;

import com.pribevel.android.R;

import app.prefs.PrefsProvider;

class PlayerTransportRadioListener implements RadioGroup.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    PlayerTransportRadioListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_player_use_tcp stores 0, rb_player_use_quic stores 1 and rb_player_use_hls stores 2;
        // anything reading this key must use the same numbers. Any other id, including the -1 that
        // RadioGroup passes when its selection is cleared, writes nothing and keeps the previous
        // value.
        switch (checkedId) {
            case R.id.rb_player_use_tcp:
                PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_PLAYER_TRANSPORT_TO", Integer.valueOf(0));
                return;
            case R.id.rb_player_use_quic:
                PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_PLAYER_TRANSPORT_TO", Integer.valueOf(1));
                return;
            case R.id.rb_player_use_hls:
                PrefsProvider.getNonoDebugPrefs().put(this.activity.getCurrentActivity(), "FORCE_PLAYER_TRANSPORT_TO", Integer.valueOf(2));
                return;
            default:
                return;
        }
    }
}
