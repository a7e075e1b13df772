/*
 * Second field watcher that shares updateNextButtonState, so edits to either field update the Next
 * button.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;

class SignupTextWatcherSecond extends SignupActivity_V2.SimpleTextWatcher {

    final SignupActivity_V2 activity;

    SignupTextWatcherSecond(SignupActivity_V2 activity) {
        // activity.super() binds the inner SimpleTextWatcher superclass to this signup activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SignupActivity_V2.updateNextButtonState(activity);
    }

}
