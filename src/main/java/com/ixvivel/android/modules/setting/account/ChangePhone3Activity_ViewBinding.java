/*
 * Binds ChangePhone3Activity's seven view fields from its layout and clears them in unbind. No
 * click listeners are set here, because onCreate sets every listener itself. After unbind the
 * fields are null, and a second unbind call throws because target is already null.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChangePhone3Activity_ViewBinding implements Unbinder {
    private ChangePhone3Activity target;

    public ChangePhone3Activity_ViewBinding(ChangePhone3Activity changePhone3Activity, View view) {
        this.target = changePhone3Activity;
        // Each lookup fails at bind time when the id is missing from the layout or has another
        // view type.
        changePhone3Activity.mPrivacyText = Utils.findRequiredViewAsType(view, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
        changePhone3Activity.tvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        changePhone3Activity.tvRegion = Utils.findRequiredViewAsType(view, R.id.tv_country_region, "field 'tvRegion'", TextView.class);
        changePhone3Activity.tvSend = Utils.findRequiredViewAsType(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        changePhone3Activity.tvNext = Utils.findRequiredViewAsType(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        // The code field uses the et_password_input id and is bound to mEditText.
        changePhone3Activity.mEditText = Utils.findRequiredViewAsType(view, R.id.et_password_input, "field 'mEditText'", EditText.class);
        changePhone3Activity.btnClear = Utils.findRequiredViewAsType(view, R.id.btn_edit_clear, "field 'btnClear'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChangePhone3Activity changePhone3Activity = this.target;
        if (changePhone3Activity != null) {
            // target is set to null first, and that null makes a repeated unbind throw below.
            this.target = null;
            changePhone3Activity.mPrivacyText = null;
            changePhone3Activity.tvPhoneNumber = null;
            changePhone3Activity.tvRegion = null;
            changePhone3Activity.tvSend = null;
            changePhone3Activity.tvNext = null;
            changePhone3Activity.mEditText = null;
            changePhone3Activity.btnClear = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
