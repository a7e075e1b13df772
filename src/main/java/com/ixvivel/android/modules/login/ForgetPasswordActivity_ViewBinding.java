/*
 * Wires ForgetPasswordActivity's view fields to views found by id in a source view, and clears
 * them again on unbind. The constructor looks up each id as a required view, typed as TextView,
 * EditText or TitleBar where the field needs it. unbind nulls the same set of fields.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // The required-view lookups fail when an id is missing or the view has the wrong type, naming
    // the quoted field in the message. This makes a layout mismatch show up at bind time.
    target.regionEdittext = Utils.findRequiredViewAsType(source, R.id.region_edittext, "field 'regionEdittext'", TextView.class);
    target.phonenumberEdittext = Utils.findRequiredViewAsType(source, R.id.phonenumber_edittext, "field 'phonenumberEdittext'", EditText.class);
    target.step1Layout = Utils.findRequiredView(source, R.id.step1_layout, "field 'step1Layout'");
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobileText'", TextView.class);
    target.codeEdittext = Utils.findRequiredViewAsType(source, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
    target.resendText = Utils.findRequiredViewAsType(source, R.id.resend_text, "field 'resendText'", TextView.class);
    target.step2Layout = Utils.findRequiredView(source, R.id.step2_layout, "field 'step2Layout'");
    target.newPasswordEdittext = Utils.findRequiredViewAsType(source, R.id.new_password_edittext, "field 'newPasswordEdittext'", EditText.class);
    target.step3Layout = Utils.findRequiredView(source, R.id.step3_layout, "field 'step3Layout'");
    target.selectCountryLayout = Utils.findRequiredView(source, R.id.select_country_layout, "field 'selectCountryLayout'");
    target.countryText = Utils.findRequiredViewAsType(source, R.id.country_text, "field 'countryText'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws because the first call nulls target. Nulling the fields releases the
    // activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionEdittext = null;
    target.phonenumberEdittext = null;
    target.step1Layout = null;
    target.mobileText = null;
    target.codeEdittext = null;
    target.resendText = null;
    target.step2Layout = null;
    target.newPasswordEdittext = null;
    target.step3Layout = null;
    target.selectCountryLayout = null;
    target.countryText = null;
    target.mTitleBar = null;
  }
}
