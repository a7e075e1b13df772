/*
 * After each edit of ChangePhone3Activity's input field, shows the clear button when there is text
 * and enables next once more than three characters are entered.
 */
package com.ixvivel.android.modules.setting.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChangePhone3TextWatcher implements TextWatcher {
    final ChangePhone3Activity activity;

    ChangePhone3TextWatcher(final ChangePhone3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // If btnClear is null, the whole update is skipped, including the next button.
        if (activity.btnClear == null || s == null) {
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            activity.btnClear.setVisibility(View.GONE);
        } else {
            activity.btnClear.setVisibility(View.VISIBLE);
        }
        // The length must be above 3. Example: "123" leaves next disabled and "1234" enables it.
        if (s.toString().length() > 3) {
            ChangePhone3Activity.updateNextEnabled(activity, true);
        } else {
            ChangePhone3Activity.updateNextEnabled(activity, false);
        }
    }
}
