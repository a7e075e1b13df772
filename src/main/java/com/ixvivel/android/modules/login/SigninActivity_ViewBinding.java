/*
 * Copies the sign-in activity's annotated views out of a root view into its fields and clears them
 * again later. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType, which throw when a view is missing or of the wrong type and name the
 * affected field in the message. unbind nulls every field and forgets the target, so only the
 * first call succeeds.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FButton;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  public SigninActivity_ViewBinding(SigninActivity target, View source) {
    this.target = target;

    target.regionEdittext = Utils.findRequiredViewAsType(source, R.id.region_edittext, "field 'regionEdittext'", TextView.class);
    target.phonenumberEdittext = Utils.findRequiredViewAsType(source, R.id.phonenumber_edittext, "field 'phonenumberEdittext'", EditText.class);
    target.passwordEdittext = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEdittext'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", FButton.class);
    target.signupText = Utils.findRequiredViewAsType(source, R.id.signup_text, "field 'signupText'", TextView.class);
    target.forgetPasswordText = Utils.findRequiredViewAsType(source, R.id.forget_password_text, "field 'forgetPasswordText'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    // These two fields are plain View fields, so their lookup does no type check.
    target.selectCountryLayout = Utils.findRequiredView(source, R.id.select_country_layout, "field 'selectCountryLayout'");
    target.countryText = Utils.findRequiredViewAsType(source, R.id.country_text, "field 'countryText'", TextView.class);
    target.latestLoginBtn = Utils.findRequiredView(source, R.id.latest_login_btn, "field 'latestLoginBtn'");
    target.latestLoginArrowImage = Utils.findRequiredViewAsType(source, R.id.latest_login_arrow_image, "field 'latestLoginArrowImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SigninActivity target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call reaches the check above instead
    // of touching the fields again.
    this.target = null;

    target.regionEdittext = null;
    target.phonenumberEdittext = null;
    target.passwordEdittext = null;
    target.loginBtn = null;
    target.signupText = null;
    target.forgetPasswordText = null;
    target.privacyText = null;
    target.selectCountryLayout = null;
    target.countryText = null;
    target.latestLoginBtn = null;
    target.latestLoginArrowImage = null;
  }
}
