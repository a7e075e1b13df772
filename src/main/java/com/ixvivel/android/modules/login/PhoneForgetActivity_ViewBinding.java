/*
 * Connects PhoneForgetActivity's @BindView fields to views under a root view and clears them
 * again. The constructor looks up each id, checks the view's type and assigns it. Butterknife's
 * findRequiredViewAsType throws when a view is missing or of the wrong class, and uses the quoted
 * field description in its message. unbind nulls every bound field.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PhoneForgetActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private PhoneForgetActivity target;

    /**
     * The view types here must match the field types declared in PhoneForgetActivity, or the
     * lookup fails at runtime.
     */
    public PhoneForgetActivity_ViewBinding(PhoneForgetActivity target, View source) {
        this.target = target;
        target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_country_region, "field 'tvRegion'", TextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mEditText'", EditText.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_edit_clear, "field 'btnClear'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhoneForgetActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Releases the activity before clearing the fields so this binder no longer holds it.
            this.target = null;
            target.mPrivacyText = null;
            target.tvPhoneNumber = null;
            target.tvRegion = null;
            target.tvSend = null;
            target.tvNext = null;
            target.mEditText = null;
            target.btnClear = null;
        }
    }
}
