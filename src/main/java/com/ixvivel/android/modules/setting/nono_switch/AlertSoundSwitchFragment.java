/*
 * Settings screen that binds five on/off toggles to stored setting preferences: each toggle is
 * first set from its saved value in onViewCreated, and a click listener then writes the toggle's
 * new checked state back. Two of the toggles store their value inverted, because their keys record
 * an invisible state while the toggle shows the opposite. The host-invite row is shown only when
 * the remote config enables the feature. Its value is also pushed to InviteHostManager, both when
 * the view loads and on each change.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.main.invite_watch.InviteHostManager;

import app.settings.RemoteConfig;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;

public class AlertSoundSwitchFragment extends BaseModuleFragment {

    @BindView(R.id.follow_sound_toggle)
    ToggleButton followSoundToggle;
    @BindView(R.id.gift_sound_toggle)
    ToggleButton giftSoundToggle;
    @BindView(R.id.self_enter_toggle)
    ToggleButton selfEnterToggle;
    @BindView(R.id.self_follow_toggle)
    ToggleButton selfFollowToggle;

    @BindView(R.id.host_invite_item_divider)
    View host_invite_item_divider;
    @BindView(R.id.host_invite_item)
    View host_invite_item;
    @BindView(R.id.host_invite_toggle)
    ToggleButton hostInviteToggle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = getBaseActivity();
        // An unset key reads as false, so the follow-sound toggle starts off; the cast unboxes
        // whatever the preferences store return, so a non-Boolean stored value would fail here.
        boolean followSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(activity, "LIVE_FOLLOW_SOUND_KEY", false);
        followSoundToggle.setChecked(followSwitch);
        followSoundToggle.setOnClickListener(v -> {
            boolean checked = followSoundToggle.isChecked();
            PrefsProvider.getSettingPrefs().putValue(activity, "LIVE_FOLLOW_SOUND_KEY", checked);
            // The last event argument is "0" when the toggle is now checked and "1" when it is
            // unchecked.
            AppLogger.logEvent(getBaseActivity(), null, "me", "setting", "alert_sound", "follow_sound", checked ? "0" : "1");
        });
        boolean giftSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(getBaseActivity(), "LIVE_GIFT_SOUND_KEY", false);
        giftSoundToggle.setChecked(giftSwitch);
        giftSoundToggle.setOnClickListener(v -> {
            boolean checked = giftSoundToggle.isChecked();
            PrefsProvider.getSettingPrefs().putValue(activity, "LIVE_GIFT_SOUND_KEY", checked);
            AppLogger.logEvent(getBaseActivity(), null, "me", "setting", "alert_sound", "gift_sound", checked ? "0" : "1");
        });
        boolean selfEnterSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(getBaseActivity(), "LIVE_SELF_ENTER_INVISIBLE_KEY", false);
        // The stored key holds the invisible state, so the toggle shows its negation: an unset key
        // (false) shows the toggle checked, and unchecking it stores true.
        selfEnterToggle.setChecked(!selfEnterSwitch);
        selfEnterToggle.setOnClickListener(v -> {
            boolean checked = selfEnterToggle.isChecked();
            PrefsProvider.getSettingPrefs().putValue(activity, "LIVE_SELF_ENTER_INVISIBLE_KEY", !checked);
        });
        boolean selfFollowSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(getBaseActivity(), "LIVE_SELF_FOLLOW_INVISIBLE_KEY", false);
        selfFollowToggle.setChecked(!selfFollowSwitch);
        selfFollowToggle.setOnClickListener(v -> {
            boolean checked = selfFollowToggle.isChecked();
            PrefsProvider.getSettingPrefs().putValue(activity, "LIVE_SELF_FOLLOW_INVISIBLE_KEY", !checked);
        });// 是否开启近期主播请回来
        // When the feature is off, the row and its divider are hidden and hostInviteToggle gets no
        // listener.
        if(RemoteConfig.getInstance().isInviteWatchEnabled()) {
            host_invite_item_divider.setVisibility(View.VISIBLE);
            host_invite_item.setVisibility(View.VISIBLE);
            // Unlike the other keys, this one defaults to true. The value is pushed to
            // InviteHostManager on every view creation, so the manager matches the saved choice
            // even before any click.
            boolean hostInviteSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(getBaseActivity(), "HOST_INVITE_DIALOG_KEY", true);
            hostInviteToggle.setChecked(hostInviteSwitch);
            InviteHostManager.getInstance().setInviteDialogEnabled(hostInviteSwitch);
            hostInviteToggle.setOnClickListener(v -> {
                boolean checked = hostInviteToggle.isChecked();
                PrefsProvider.getSettingPrefs().putValue(activity, "HOST_INVITE_DIALOG_KEY", checked);
                InviteHostManager.getInstance().setInviteDialogEnabled(checked);

            });
        }else {
            host_invite_item_divider.setVisibility(View.GONE);
            host_invite_item.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_alert_sound_layout;
    }
}
