/*
 * Shows the night-mode toggle. It reads NightModeManager's current state and checks the toggle
 * when the state is 1. Only after that does it attach NightModeListener, which writes the mode
 * back on each change.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

public class ThemeSwitchFragment extends BaseModuleFragment {

    @BindView(R.id.night_mode_toggle)
    ToggleButton nightModeToggle;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_theme_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int nightModeState = NightModeManager.getInstance().getNightModeState();
        nightModeToggle.setChecked(nightModeState == 1);

        // The listener is attached after setChecked, so setting the initial state does not fire it
        // or log an open or close event.
        nightModeToggle.setOnCheckedChangeListener(new NightModeListener(this));
    }
}
