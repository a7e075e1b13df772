package com.ixvivel.android.modules.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After each edit of the password field, enables Next only while the name and password both pass
 * PhoneSetAccountActivity.isInputValid.
 */
class SetAccountPasswordWatcher implements TextWatcher {
    final PhoneSetAccountActivity activity;

    SetAccountPasswordWatcher(PhoneSetAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        PhoneSetAccountActivity.enableNext(activity, PhoneSetAccountActivity.isInputValid(activity));
    }
}
