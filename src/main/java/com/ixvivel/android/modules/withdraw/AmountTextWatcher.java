package com.ixvivel.android.modules.withdraw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the withdraw button on each edit; the amount hint follows through the handler's
 * 10010 message once typing pauses.
 */
class AmountTextWatcher implements TextWatcher {
    final WithdrawActivity activity;

    AmountTextWatcher(WithdrawActivity activity) {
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
        activity.updateWithdrawButton();
        activity.handler.removeMessages(10010);
        activity.handler.sendEmptyMessageDelayed(10010, 300);
    }
}
