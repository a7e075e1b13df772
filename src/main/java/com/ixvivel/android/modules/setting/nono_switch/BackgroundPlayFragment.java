/*
 * Two-switch settings screen that loads the background-play and screen-locked-play flags from
 * setting preferences into toggles when the view is created, and writes a flag back whenever its
 * toggle is clicked.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;

import app.prefs.PrefsProvider;

@Deprecated
public class BackgroundPlayFragment extends BaseModuleFragment {
    @BindView(R.id.switch_toggle)
    ToggleButton toggleButton;

    @BindView(R.id.switch_toggle2)
    ToggleButton toggleButton2;

    /**
     * Shared handler for both toggles, wired up by the binding class; the view id chooses which
     * preference key receives that toggle's current checked state.
     */
    @OnClick({R.id.switch_toggle, R.id.switch_toggle2})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.switch_toggle:
                boolean state = toggleButton.isChecked();
                BaseActivity activity = getBaseActivity();
                PrefsProvider.getSettingPrefs().putValue(activity, "SP_BACKGROUND_PLAY", state);
                break;
            case R.id.switch_toggle2:
                boolean state2 = toggleButton2.isChecked();
                BaseActivity activity2 = getBaseActivity();
                PrefsProvider.getSettingPrefs().putValue(activity2, "SP_SCREEN_LOCKED_PLAY", state2);

                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = getBaseActivity();
        // The defaults differ: background play counts as on when never saved, while screen-locked
        // play counts as off.
        boolean state = (boolean) PrefsProvider.getSettingPrefs().getValue(activity, "SP_BACKGROUND_PLAY", true);
        // If a toggle field is null, its saved value is still read but is not shown.
        if (toggleButton != null) {
            toggleButton.setChecked(state);
        }

        boolean state2 = (boolean) PrefsProvider.getSettingPrefs().getValue(activity, "SP_SCREEN_LOCKED_PLAY", false);
        if (toggleButton2 != null) {
            toggleButton2.setChecked(state2);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_item_background_play;
    }
}
