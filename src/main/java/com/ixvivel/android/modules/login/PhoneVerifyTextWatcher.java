/*
 * Keeps PhoneVerifyActivity's clear button and Next state in step with the phone input. Empty text
 * hides the button and disables Next, while any text shows the button.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneVerifyTextWatcher implements TextWatcher {

    final PhoneVerifyActivity activity;

    PhoneVerifyTextWatcher(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.btnClear.setVisibility(View.GONE);
            activity.setNextEnabled(false);
        } else {
            activity.btnClear.setVisibility(View.VISIBLE);
            // Next is enabled only at exactly 10 characters; 9 or 11 keep it off.
            if (s.toString().length() == 10) {
                activity.setNextEnabled(true);
            } else {
                activity.setNextEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
