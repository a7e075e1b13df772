/*
 * Enables the reset activity's Next action only when the password field holds 6 to 20 characters.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ResetPasswordTextWatcher implements TextWatcher {
  final PhoneResetPasswordActivity activity;

  ResetPasswordTextWatcher(PhoneResetPasswordActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
    String password = activity.mPasswordEditText.getText().toString();
    // Reads the field itself rather than the Editable. Both bounds are inclusive, so 6 and 20 pass
    // while 5 and 21 do not.
    if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
      PhoneResetPasswordActivity.enableNext(this.activity, false);
    } else {
      PhoneResetPasswordActivity.enableNext(this.activity, true);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
