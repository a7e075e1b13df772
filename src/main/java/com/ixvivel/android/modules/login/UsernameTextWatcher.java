package com.ixvivel.android.modules.login;

import android.text.Editable;

import app.util.CommonUtils;
import app.util.common.AppUtils;

class UsernameTextWatcher extends SignupActivity_V2.SimpleTextWatcher {
  final SignupActivity_V2 activity;

  UsernameTextWatcher(SignupActivity_V2 paramSignupActivity_V2) {
    paramSignupActivity_V2.super();
    this.activity = paramSignupActivity_V2;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {
    String str = AppUtils.trimmedEditText(this.activity.usernameEdittext);
    if (CommonUtils.isNotEmpty((CharSequence) str) && CommonUtils.isNotEmpty((CharSequence) str.trim()) && str.trim().length() > 2) {
      this.activity.doneBtn.setEnabled(true);
      return;
    } 
    this.activity.doneBtn.setEnabled(false);
  }
}
