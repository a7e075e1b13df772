/*
 * Watches a code field on ValidateMobileActivity and, after every edit, works out from the whole
 * current text whether its done button may be used; the two earlier callbacks are left empty.
 */
package com.ixvivel.android.modules.withdraw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the verifyDoneBtn once a verification code has been typed.
 */
class CodeInputWatcher implements TextWatcher {
    final ValidateMobileActivity activity;

    CodeInputWatcher(ValidateMobileActivity activity) {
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
        // Trim makes a blank field count as empty: "   " passes false, while " 12 " passes true.
        AmountFormatter.setButtonEnabled(activity.verifyDoneBtn, s != null && s.toString().trim().length() > 0);
    }
}
