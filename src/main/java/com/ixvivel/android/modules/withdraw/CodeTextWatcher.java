/*
 * Recomputes after every edit of a code field on BindMobileActivity whether its done button may be
 * used, judging the whole current text rather than the change.
 */
package com.ixvivel.android.modules.withdraw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the bindDoneBtn once a verification code has been typed.
 */
class CodeTextWatcher implements TextWatcher {
    final BindMobileActivity activity;

    CodeTextWatcher(BindMobileActivity activity) {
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
        // Null, empty or whitespace-only text such as "   " passes false, because of the trim.
        AmountFormatter.setButtonEnabled(activity.bindDoneBtn, s != null && s.toString().trim().length() > 0);
    }
}
