/*
 * Enables the signup done button only while the username, after trimming, is longer than 2
 * characters.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;

import app.util.CommonUtils;
import app.util.common.AppUtils;

class UsernameTextWatcher extends SignupActivity_V2.SimpleTextWatcher {
  final SignupActivity_V2 activity;

  UsernameTextWatcher(SignupActivity_V2 paramSignupActivity_V2) {
    // The qualified super call supplies the enclosing activity that the inner SimpleTextWatcher
    // class needs.
    paramSignupActivity_V2.super();
    this.activity = paramSignupActivity_V2;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {
    String username = AppUtils.trimmedEditText(this.activity.usernameEdittext);
    // For example, "ab " trims to length 2 and disables the button, while "abc" enables it.
    if (CommonUtils.isNotEmpty((CharSequence) username) && CommonUtils.isNotEmpty((CharSequence) username.trim()) && username.trim().length() > 2) {
      this.activity.doneBtn.setEnabled(true);
      return;
    } 
    this.activity.doneBtn.setEnabled(false);
  }
}
