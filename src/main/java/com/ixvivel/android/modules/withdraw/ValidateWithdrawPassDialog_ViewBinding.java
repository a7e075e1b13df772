/*
 * Finds the password input and title views in the dialog's root by id, casts them to the field
 * types, and stores them on the dialog. unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PasswordInputView;

public class ValidateWithdrawPassDialog_ViewBinding implements Unbinder {
  private ValidateWithdrawPassDialog target;

  public ValidateWithdrawPassDialog_ViewBinding(ValidateWithdrawPassDialog target, View source) {
    this.target = target;

    // Required lookups fail at once when the layout lacks the id, rather than leaving the field
    // null.
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordInputView'", PasswordInputView.class);
    target.mValidatePasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_validate_password_title, "field 'mValidatePasswordTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ValidateWithdrawPassDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as used, so a later unbind call throws above.
    this.target = null;

    target.passwordInputView = null;
    target.mValidatePasswordTitle = null;
  }
}
