/*
 * Keeps AddPhoneVerifyActivity's clear button and next button in step with its phone field after
 * every edit. An empty field hides the clear button and disables next, and any text shows the
 * clear button.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneInputWatcher implements TextWatcher {
    final AddPhoneVerifyActivity activity;

    PhoneInputWatcher(AddPhoneVerifyActivity addPhoneVerifyActivity) {
        this.activity = addPhoneVerifyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            this.activity.btnClear.setVisibility(View.GONE);
            AddPhoneVerifyActivity.updateNextEnabled(this.activity, false);
            return;
        }
        this.activity.btnClear.setVisibility(View.VISIBLE);
        // Next is enabled only at exactly ten characters; for example, nine characters keep it
        // disabled.
        if (editable.toString().length() == 10) {
            AddPhoneVerifyActivity.updateNextEnabled(this.activity, true);
        } else {
            AddPhoneVerifyActivity.updateNextEnabled(this.activity, false);
        }
    }
}
