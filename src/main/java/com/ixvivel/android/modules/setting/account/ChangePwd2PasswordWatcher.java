/*
 * Re-checks the password field of ChangePwd2Activity after each edit and enables or disables its
 * next button through updateNextButton.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChangePwd2PasswordWatcher implements TextWatcher {
    final ChangePwd2Activity activity;

    ChangePwd2PasswordWatcher(ChangePwd2Activity activity) {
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
        // Reads etPasswordInput instead of the Editable s, so the rule is always applied to that
        // field's text.
        String oldPwd = activity.etPasswordInput.getText().toString();
        // Password must be 6 to 20 characters long
        boolean flag = !TextUtils.isEmpty(oldPwd) && oldPwd.length() >= 6 && oldPwd.length() <= 20;
        // For example, a 5-character entry disables the button, 6 through 20 enable it, and 21
        // disables it again.
        if (flag) {
            ChangePwd2Activity.updateNextButton(activity, true);
        } else {
            ChangePwd2Activity.updateNextButton(activity, false);
        }
    }
}
