/*
 * ButterKnife binding that fills RecordSwitchFragment's toggle and two text views from the
 * inflated layout, throwing if any id is missing. unbind nulls all three fields, and the
 * fragment's callbacks check toggleButton for null so they still work after that.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RecordSwitchFragment_ViewBinding implements Unbinder {
    private RecordSwitchFragment target;

    public RecordSwitchFragment_ViewBinding(RecordSwitchFragment target, View source) {
        this.target = target;

        target.toggleButton = Utils.findRequiredViewAsType(source, R.id.switch_toggle, "field 'toggleButton'", ToggleButton.class);
        target.tips1Textview = Utils.findRequiredViewAsType(source, R.id.tips1_textview, "field 'tips1Textview'", TextView.class);
        target.tips1HintText = Utils.findRequiredViewAsType(source, R.id.tips1_hint_text, "field 'tips1HintText'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordSwitchFragment target = this.target;
        // Only one unbind is allowed, because the first call drops the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toggleButton = null;
        target.tips1Textview = null;
        target.tips1HintText = null;
    }
}
