/*
 * Butter Knife binding that fills the fansToggle and followToggle fields of
 * FollowingSwitchFragment from the layout, throwing if a view is missing or of the wrong type, and
 * nulls them on unbind, which may be called only once.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowingSwitchFragment_ViewBinding implements Unbinder {
    private FollowingSwitchFragment target;

    public FollowingSwitchFragment_ViewBinding(FollowingSwitchFragment target, View source) {
        this.target = target;

        target.fansToggle = Utils.findRequiredViewAsType(source, R.id.fans_toggle, "field 'fansToggle'", ToggleButton.class);
        target.followToggle = Utils.findRequiredViewAsType(source, R.id.follow_toggle, "field 'followToggle'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        FollowingSwitchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fansToggle = null;
        target.followToggle = null;
    }
}
