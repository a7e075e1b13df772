/*
 * ButterKnife binding for AddPhoneVerifyActivity: the constructor finds and assigns each bound
 * view from the given root and fails on any missing or mistyped id, and unbind clears them again.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AddPhoneVerifyActivity_ViewBinding implements Unbinder {
  private AddPhoneVerifyActivity target;

  public AddPhoneVerifyActivity_ViewBinding(AddPhoneVerifyActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the exception message, so a layout mismatch points at the
    // field.
    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'mPhoneInput'", EditText.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvCountryRegion = Utils.findRequiredViewAsType(source, R.id.tv_country_region, "field 'tvCountryRegion'", TextView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_edit_clear, "field 'btnClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPhoneVerifyActivity target = this.target;
    // Calling unbind twice throws; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyText = null;
    target.mPhoneInput = null;
    target.tvNext = null;
    target.tvCountryRegion = null;
    target.btnClear = null;
  }
}
