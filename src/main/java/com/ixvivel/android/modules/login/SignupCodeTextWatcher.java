/*
 * Enables the verify Next button only while the code field holds non-whitespace text.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;
import android.text.TextUtils;

class SignupCodeTextWatcher extends SignupActivity_V2.SimpleTextWatcher {

    final SignupActivity_V2 activity;

    SignupCodeTextWatcher(SignupActivity_V2 activity) {
        // SimpleTextWatcher is an inner class of SignupActivity_V2, so its constructor needs an
        // enclosing instance, given as activity.super().
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String code = activity.codeEdittext.getText().toString();
        // Whitespace-only input such as "   " trims to empty and disables the button.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(code.trim())) {
            activity.verifyNextBtn.setEnabled(true);
        } else {
            activity.verifyNextBtn.setEnabled(false);
        }
    }

}
