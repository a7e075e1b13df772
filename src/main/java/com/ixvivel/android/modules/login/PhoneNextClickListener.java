/*
 * Handles the Next tap on the first signup step: it shows an invalid-number toast when the phone
 * is shorter than 5 characters, and otherwise opens the register confirmation dialog.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

class PhoneNextClickListener implements View.OnClickListener {
  final SignupActivity_V2 activity;

  PhoneNextClickListener(SignupActivity_V2 paramSignupActivity_V2) {
    this.activity = paramSignupActivity_V2;
  }
  
  @Override
  public void onClick(View view) {
    // Taps on any step other than 1 do nothing. A 4-character phone such as "1234" gets the toast;
    // "12345" reaches the dialog.
    if (this.activity.step == 1) {
      if (this.activity.getPhone().length() < 5) {
        ToastUtils.showMessage(this.activity, this.activity.getString(R.string.register_invalid_phone_number));
        return;
      } 
      SignupActivity_V2.showRegisterConfirmDialog(this.activity);
    } 
  }
}
