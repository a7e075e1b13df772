/*
 * Connects PhoneSigninActivity's view fields to the views found by id in source, and sends
 * eye-icon clicks to the activity's onClick. unbind nulls those fields, detaches the eye listener
 * and may be called once.
 */
package com.ixvivel.android.modules.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PhoneSigninActivity_ViewBinding implements Unbinder {
  private PhoneSigninActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View eyeView;

  public PhoneSigninActivity_ViewBinding(final PhoneSigninActivity target, View source) {
    this.target = target;

    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
    View view;
    // The eye view is looked up once and used for both the btnEye field and the click wiring. A
    // missing required view makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.iv_eye_close, "field 'btnEye' and method 'onClick'");
    target.btnEye = Utils.castView(view, R.id.iv_eye_close, "field 'btnEye'", ImageView.class);
    eyeView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps toggles the password
    // visibility once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mPasswordLayout'", EditText.class);
    target.mRegionTextView = Utils.findRequiredViewAsType(source, R.id.tv_country_region, "field 'mRegionTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneTextView'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_edit_clear, "field 'btnClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhoneSigninActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyText = null;
    target.btnEye = null;
    target.mPasswordLayout = null;
    target.mRegionTextView = null;
    target.mPhoneTextView = null;
    target.tvNext = null;
    target.tvForget = null;
    target.btnClear = null;

    eyeView.setOnClickListener(null);
    eyeView = null;
  }
}
