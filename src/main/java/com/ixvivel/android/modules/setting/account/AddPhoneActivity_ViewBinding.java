/*
 * ButterKnife binding for AddPhoneActivity: it assigns the four view fields and routes clicks on
 * the eye icon and the password-clear icon to the activity's onClick. The clicked views are kept
 * so that unbind can remove their listeners after clearing the fields.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AddPhoneActivity_ViewBinding implements Unbinder {
  private AddPhoneActivity target;

  /**
   * These hold the clicked views themselves, not listener objects.
   */
  private View ivEyeCloseClickListener;
  private View passwordClearClickListener;

  public AddPhoneActivity_ViewBinding(AddPhoneActivity target, View source) {
    this.target = target;

    target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
    View view;
    // findRequiredView throws when the id is absent; the message names both the field and the
    // method, so either use is reported.
    view = Utils.findRequiredView(source, R.id.iv_eye_close, "field 'ivEyeClose' and method 'onClick'");
    target.ivEyeClose = Utils.castView(view, R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
    ivEyeCloseClickListener = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; doClick forwards the view so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
    // The clear icon has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.iv_password_clear, "method 'onClick'");
    passwordClearClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddPhoneActivity target = this.target;
    // A second unbind fails fast; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPasswordInput = null;
    target.ivEyeClose = null;
    target.tvNext = null;
    target.privacyText = null;

    // Removing the listeners drops their inner-class references to the target, whose fields are
    // already null.
    ivEyeCloseClickListener.setOnClickListener(null);
    ivEyeCloseClickListener = null;
    passwordClearClickListener.setOnClickListener(null);
    passwordClearClickListener = null;
  }
}
