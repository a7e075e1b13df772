/*
 * Wires a PhoneResetPasswordActivity to its layout by assigning five view fields. The clear and
 * eye buttons also get debouncing click listeners that forward to the activity's onClick. The two
 * clickable views are kept in fields so unbind can detach their listeners after nulling the
 * activity's references.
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

public class PhoneResetPasswordActivity_ViewBinding implements Unbinder {
  private PhoneResetPasswordActivity target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View clearPasswordView;
  private View eyeView;

  public PhoneResetPasswordActivity_ViewBinding(final PhoneResetPasswordActivity target,
      View source) {
    this.target = target;

    target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mPasswordEditText'", EditText.class);
    // findRequiredView and castView are split so the same View can be both stored in the field and
    // given a listener. The description names the field and the method for the error message.
    View clearPasswordView = Utils.findRequiredView(source, R.id.iv_password_clear,
            "field 'btnPasswordClear' and method 'onClick'");
    target.btnPasswordClear = Utils
        .castView(clearPasswordView, R.id.iv_password_clear, "field 'btnPasswordClear'",
            ImageView.class);
    this.clearPasswordView = clearPasswordView;
    // Butter Knife's DebouncingOnClickListener passes only the first of clicks that arrive close
    // together to doClick, which calls the activity's onClick switch.
    clearPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View eyeView = Utils.findRequiredView(source, R.id.iv_eye_close, "field 'btnEye' and method 'onClick'");
    target.btnEye = Utils.castView(eyeView, R.id.iv_eye_close, "field 'btnEye'", ImageView.class);
    this.eyeView = eyeView;
    eyeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneResetPasswordActivity target = this.target;
    // A second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyText = null;
    target.tvNext = null;
    target.mPasswordEditText = null;
    target.btnPasswordClear = null;
    target.btnEye = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
  }
}
