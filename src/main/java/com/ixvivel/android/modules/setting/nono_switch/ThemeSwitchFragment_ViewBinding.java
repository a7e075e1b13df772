/*
 * ButterKnife binding that finds the night-mode toggle for ThemeSwitchFragment, throwing if the id
 * is absent from the layout, and nulls it on unbind.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ThemeSwitchFragment_ViewBinding implements Unbinder {
    private ThemeSwitchFragment target;

    public ThemeSwitchFragment_ViewBinding(ThemeSwitchFragment target, View source) {
        this.target = target;

        target.nightModeToggle = Utils.findRequiredViewAsType(source, R.id.night_mode_toggle, "field 'nightModeToggle'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        ThemeSwitchFragment target = this.target;
        if (target == null) {
            // A second unbind throws IllegalStateException, because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nightModeToggle = null;
    }
}
