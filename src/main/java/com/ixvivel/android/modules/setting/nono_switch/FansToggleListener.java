/*
 * Handles a tap on the fans-list visibility toggle. It copies the toggle's new checked state into
 * FollowingSwitchFragment's shared fansEnabled field, stores it in the settings prefs, logs an
 * analytics event and shows an on/off toast. It then sends both visibility flags to the server,
 * and the fragment's protocolListener receives the reply.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

import app.analytics.AppLogger;
import app.prefs.PrefsProvider;
import app.session.UserSession;

class FansToggleListener implements View.OnClickListener {
    final FollowingSwitchFragment fragment;


    FansToggleListener(FollowingSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The toggle is read after the tap, so fansEnabled takes the state that this click
        // produced.
        fragment.fansEnabled = fragment.fansToggle.isChecked();
        PrefsProvider.getSettingPrefs().putValue(fragment.activity, "PROFILE_FANS_KEY", Boolean.valueOf(fragment.fansEnabled));
        String switchEventStatus = fragment.fansEnabled ? "openfans" : "offfans";
        AppLogger.logEvent(fragment.getBaseActivity(), null, "me", "setting", "fan_follow", switchEventStatus, null);
        if (fragment.fansEnabled) {
            fragment.getActivity();
            ToastUtils.showToast(fragment.getResources().getString(R.string.setting_fan_list_on), Toast.LENGTH_SHORT);
        } else {
            fragment.getActivity();
            ToastUtils.showToast(fragment.getResources().getString(R.string.setting_fan_list_off), Toast.LENGTH_SHORT);
        }
        // Both flags are always sent as a 1/0 pair, and followEnabled is taken unchanged from the
        // fragment; for example, follow on with fans just turned off sends (1, 0).
        fragment.protocol.setFriendsVisibleConfig(UserSession.getUserId(),
                fragment.followEnabled ? 1 : 0,
                fragment.fansEnabled ? 1 : 0, fragment.protocolListener);
    }
}
