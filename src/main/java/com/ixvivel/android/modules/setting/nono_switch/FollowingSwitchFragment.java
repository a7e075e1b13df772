/*
 * Settings screen for two profile visibility switches, fans and follow. onViewCreated sets the
 * title and loads both flags from setting preferences (true when unset) into the fields and
 * toggles. It then attaches a listener object to each toggle and starts a friends-visible config
 * request for the current user through SettingProtocol. saveAndSyncToggles writes the fields back
 * to preferences and copies them onto the toggles when viewCreated is set.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.protocols.SettingProtocol;

import app.session.UserSession;
import app.prefs.PrefsProvider;

public class FollowingSwitchFragment extends BaseModuleFragment {

    @BindView(R.id.fans_toggle)
    ToggleButton fansToggle;
    @BindView(R.id.follow_toggle)
    ToggleButton followToggle;

    /**
     * In-memory copies of the two switches; saveAndSyncToggles treats these, not the toggles, as
     * the values to save and show.
     */
    boolean fansEnabled = true;
    boolean followEnabled = true;
    SettingProtocol protocol;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseActivity().setTitleText(getResources().getString(R.string.setting_follow_fans_title));
        BaseActivity activity = getBaseActivity();
        boolean fansSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(activity, "PROFILE_FANS_KEY", true);
        fansEnabled = fansSwitch;
        fansToggle.setChecked(fansSwitch);
        fansToggle.setOnClickListener(new FansToggleListener(this));
        boolean followSwitch = (boolean) PrefsProvider.getSettingPrefs().getValue(getBaseActivity(), "PROFILE_FOLLOW_KEY", true);
        followEnabled = followSwitch;
        followToggle.setChecked(followSwitch);
        followToggle.setOnClickListener(new FollowToggleListener(this));
        protocol = new SettingProtocol();
        protocol.getFriendsVisibleConfig(UserSession.getUserId(), new FollowingSwitchCallback(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_follow_layout;
    }

    /**
     * Preferences are written even when viewCreated is false; the toggles are touched only when it
     * is true, so this can run without bound views.
     */
    final void saveAndSyncToggles() {
        PrefsProvider.getSettingPrefs().putValue(activity, "PROFILE_FANS_KEY", fansEnabled);
        PrefsProvider.getSettingPrefs().putValue(activity, "PROFILE_FOLLOW_KEY", followEnabled);
        if (viewCreated) {
            fansToggle.setChecked(fansEnabled);
            followToggle.setChecked(followEnabled);
        }
    }


    RequestCallback protocolListener = new RequestCallback() {
        @Override
        public void onFail(FailEntity failEntity) {

        }

        @Override
        public void onResult(ResultEntity resultEntity) {

        }
    };
}
