/*
 * ButterKnife view binding for AddCaptchaVerifyActivity: the constructor looks up each @BindView
 * field in the given root view and assigns it, and unbind sets all of them back to null.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AddCaptchaVerifyActivity_ViewBinding implements Unbinder {
  private AddCaptchaVerifyActivity target;

  public AddCaptchaVerifyActivity_ViewBinding(AddCaptchaVerifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field, so layout mismatches show up at bind time.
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
    AddCaptchaVerifyActivity target = this.target;
    // A second unbind fails fast; the target reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
