/*
 * Re-evaluates the signup Next button after every edit of the field it watches.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;

class SignupTextWatcher extends SignupActivity_V2.SimpleTextWatcher {

    final SignupActivity_V2 activity;

    SignupTextWatcher(SignupActivity_V2 activity) {
        // The qualified super call supplies the enclosing SignupActivity_V2 that the inner
        // SimpleTextWatcher requires.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SignupActivity_V2.updateNextButtonState(activity);
    }

}
