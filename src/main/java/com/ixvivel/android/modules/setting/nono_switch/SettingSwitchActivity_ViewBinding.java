/*
 * ButterKnife binding that sets SettingSwitchActivity's title bar field from the inflated view,
 * throwing if nn_title_bar is missing, and nulls the field on unbind.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class SettingSwitchActivity_ViewBinding implements Unbinder {
    private SettingSwitchActivity target;

    public SettingSwitchActivity_ViewBinding(SettingSwitchActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        SettingSwitchActivity target = this.target;
        // Only one unbind is allowed, because the first call drops the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
    }
}
