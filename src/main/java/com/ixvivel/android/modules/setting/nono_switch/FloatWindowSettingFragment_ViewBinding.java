/*
 * Butter Knife binding that assigns both toggle fields of FloatWindowSettingFragment from the
 * inflated layout, failing if either id is missing or is not a ToggleButton, and clears them on
 * unbind; a second unbind throws.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FloatWindowSettingFragment_ViewBinding implements Unbinder {
    private FloatWindowSettingFragment target;

    public FloatWindowSettingFragment_ViewBinding(FloatWindowSettingFragment target, View source) {
        this.target = target;

        target.switchToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle, "field 'switchToggle'", ToggleButton.class);
        target.fw_switch_toggle = Utils.findRequiredViewAsType(source, R.id.fw_switch_toggle, "field 'fw_switch_toggle'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        FloatWindowSettingFragment target = this.target;
        // target doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchToggle = null;
        target.fw_switch_toggle = null;
    }
}
