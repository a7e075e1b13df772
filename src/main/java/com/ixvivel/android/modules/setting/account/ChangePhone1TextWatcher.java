/*
 * Enables the next button of ChangePhone1Activity only while the password field holds 6 to 20
 * characters, and checks again after every edit.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChangePhone1TextWatcher implements TextWatcher {
    final ChangePhone1Activity activity;

    ChangePhone1TextWatcher(final ChangePhone1Activity activity) {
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
        String inputText = activity.etPasswordInput.getText().toString();
        // The text is not trimmed, so spaces count toward the length. Example: "abcde" (5) gives
        // false, "abcdef" (6) gives true, and a 21-character input gives false.
        boolean passEnable = !TextUtils.isEmpty(inputText) && inputText.length() >= 6 && inputText.length() <= 20;
        if (passEnable) {
            ChangePhone1Activity.updateNextEnabled(activity, true);
        } else {
            ChangePhone1Activity.updateNextEnabled(activity, false);
        }
    }
}
