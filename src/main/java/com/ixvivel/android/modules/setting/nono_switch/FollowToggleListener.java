/*
 * Handles a tap on the follow-list toggle, mirroring the fans handler. It writes the fragment's
 * followEnabled field, stores it under its own pref key and logs openfollow or offfollow under the
 * shared fan_follow event. It then shows a toast and pushes both flags, so the server receives the
 * full pair.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

import app.analytics.AppLogger;
import app.prefs.PrefsProvider;
import app.session.UserSession;

class FollowToggleListener implements View.OnClickListener {
    final FollowingSwitchFragment fragment;

    FollowToggleListener(FollowingSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.followEnabled = fragment.followToggle.isChecked();
        // The flag is stored as a Boolean under a key separate from the fans flag, so each
        // toggle's state persists on its own.
        PrefsProvider.getSettingPrefs().putValue(fragment.activity, "PROFILE_FOLLOW_KEY", Boolean.valueOf(fragment.followEnabled));
        String switchEventStatus = fragment.followEnabled ? "openfollow" : "offfollow";
        AppLogger.logEvent(fragment.getBaseActivity(), null, "me", "setting", "fan_follow", switchEventStatus, null);
        if (fragment.followEnabled) {
            fragment.getActivity();
            ToastUtils.showToast(fragment.getResources().getString(R.string.setting_follow_list_on), Toast.LENGTH_SHORT);
        } else {
            fragment.getActivity();
            ToastUtils.showToast(fragment.getResources().getString(R.string.setting_follow_list_off), Toast.LENGTH_SHORT);
        }
        // fansEnabled is whatever the fragment last held; for example, turning follow on while
        // fans is off sends (1, 0).
        fragment.protocol.setFriendsVisibleConfig(UserSession.getUserId(),
                fragment.followEnabled ? 1 : 0,
                fragment.fansEnabled ? 1 : 0, fragment.protocolListener);
    }
}
