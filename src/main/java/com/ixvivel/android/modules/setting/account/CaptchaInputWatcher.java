/*
 * Watches the captcha input of AddCaptchaVerifyActivity after each edit. It shows the clear button
 * only while there is text, and it enables the next step only once more than three characters are
 * typed.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CaptchaInputWatcher implements TextWatcher {
    final AddCaptchaVerifyActivity activity;

    CaptchaInputWatcher(AddCaptchaVerifyActivity activity) {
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
        // While btnClear is null nothing is updated, and that includes the next-button state.
        if (activity.btnClear != null) {
            if (s != null) {
                if (TextUtils.isEmpty(s.toString())) {
                    activity.btnClear.setVisibility(View.GONE);
                } else {
                    activity.btnClear.setVisibility(View.VISIBLE);
                }
                // For example, "123" keeps the next step disabled and "1234" enables it.
                if (s.toString().length() > 3) {
                    AddCaptchaVerifyActivity.updateNextEnabled(activity, true);
                } else {
                    AddCaptchaVerifyActivity.updateNextEnabled(activity, false);
                }
            }
        }
    }
}
