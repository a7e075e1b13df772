/*
 * After each edit of the phone field on the bind-mobile screen, shows the clear button only while
 * a number is typed and enables the next button only when both the region code and the number are
 * non-empty.
 */
package com.ixvivel.android.modules.withdraw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.CommonUtils;
import app.util.common.AppUtils;

/**
 * Keeps the activity so every callback reads its current views; the two earlier callbacks stay
 * empty because only the final text matters.
 */
class PhoneTextWatcher implements TextWatcher {

    final BindMobileActivity activity;

    PhoneTextWatcher(BindMobileActivity activity) {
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
        final String regionCode = AppUtils.trimmedTextViewText(activity.regionEdittext);
        final String pn = AppUtils.trimmedEditText(activity.phonenumberEdittext);
        activity.clearPhonenumberBtn.setVisibility(CommonUtils.isNotEmpty(pn) ? View.VISIBLE : View.GONE);
        AmountFormatter.setButtonEnabled(activity.bindNextBtn, (CommonUtils.isNotEmpty(regionCode) && CommonUtils.isNotEmpty(pn)));
    }
}
