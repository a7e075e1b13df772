/*
 * Enables or disables AddPhoneActivity's next step as text changes. afterTextChanged reads the
 * password field and passes true to updateNextEnabled only when its length is between 6 and 20.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AddPhoneTextWatcher implements TextWatcher {
    final AddPhoneActivity activity;

    AddPhoneTextWatcher(AddPhoneActivity ac) {
        this.activity = ac;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The password field is read directly rather than the edited text s. For example, 5 or 21
        // characters give false, while 6 or 20 give true.
        String pwd = activity.etPasswordInput.getText().toString();
        boolean isPwdOk = !TextUtils.isEmpty(pwd) && !(pwd.length() < 6 || pwd.length
                () > 20);
        if (isPwdOk) {
            AddPhoneActivity.updateNextEnabled(activity, true);
        } else {
            AddPhoneActivity.updateNextEnabled(activity, false);
        }
    }
}
