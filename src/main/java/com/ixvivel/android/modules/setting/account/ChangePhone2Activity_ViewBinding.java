/*
 * Binds ChangePhone2Activity's five view fields from its layout and clears them in unbind. No
 * click listeners are set here, because the activity wires its own in onCreate. So unbind only
 * sets the fields to null, and it throws if called a second time.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChangePhone2Activity_ViewBinding implements Unbinder {
    private ChangePhone2Activity target;

    public ChangePhone2Activity_ViewBinding(ChangePhone2Activity changePhone2Activity, View view) {
        this.target = changePhone2Activity;
        // Each lookup fails at bind time if the id is missing from the layout or has another view
        // type.
        changePhone2Activity.tvCountryRegion = Utils.findRequiredViewAsType(view, R.id.tv_country_region, "field 'tvCountryRegion'", TextView.class);
        changePhone2Activity.etPhoneInput = Utils.findRequiredViewAsType(view, R.id.et_phone_input, "field 'etPhoneInput'", EditText.class);
        changePhone2Activity.btnEditClear = Utils.findRequiredViewAsType(view, R.id.btn_edit_clear, "field 'btnEditClear'", ImageView.class);
        changePhone2Activity.tvNext = Utils.findRequiredViewAsType(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        changePhone2Activity.privacyText = Utils.findRequiredViewAsType(view, R.id.privacy_text, "field 'privacyText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChangePhone2Activity changePhone2Activity = this.target;
        if (changePhone2Activity != null) {
            // target is set to null first, and that null is what makes a repeated unbind throw
            // below.
            this.target = null;
            changePhone2Activity.tvCountryRegion = null;
            changePhone2Activity.etPhoneInput = null;
            changePhone2Activity.btnEditClear = null;
            changePhone2Activity.tvNext = null;
            changePhone2Activity.privacyText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
