/*
 * Keeps one next button in step with a code field. The two constructors let the same watcher serve
 * WithdrawSetPwdActivity and WithdrawResetPwdActivity by copying that activity's verifyNextBtn.
 */
package com.ixvivel.android.modules.withdraw;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvivel.android.common.view.FButton;

/**
 * Enables the next button of the set/reset password screens once a verification code is typed.
 */
class VerifyCodeTextWatcher implements TextWatcher {
    final FButton nextButton;

    VerifyCodeTextWatcher(WithdrawSetPwdActivity activity) {
        // The button is read once, here, so verifyNextBtn must already be set when the watcher is
        // built; a later reassignment is not seen.
        this.nextButton = activity.verifyNextBtn;
    }

    VerifyCodeTextWatcher(WithdrawResetPwdActivity activity) {
        this.nextButton = activity.verifyNextBtn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null or whitespace-only text passes false.
        AmountFormatter.setButtonEnabled(nextButton, s != null && s.toString().trim().length() > 0);
    }
}
