/*
 * Watches the PhoneForgetActivity input. After every edit it shows btnClear only while there is
 * text, and enables the next action only when the text is longer than three characters.
 */
package com.ixvivel.android.modules.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneForgetTextWatcher implements TextWatcher {
    final PhoneForgetActivity activity;

    PhoneForgetTextWatcher(PhoneForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // A null btnClear also skips the next-button update below, leaving it in its previous
        // state.
        if (activity.btnClear == null || s == null) {
            return;
        }

        if (TextUtils.isEmpty(s.toString())) {
            activity.btnClear.setVisibility(View.GONE);
        } else {
            activity.btnClear.setVisibility(View.VISIBLE);
        }

        // For example "1234" has length 4 > 3 and enables next, while "123" keeps it disabled, as
        // does an emptied field.
        if (s.toString().length() > 3) {
            PhoneForgetActivity.updateNextEnabled(activity, true);
        } else {
            PhoneForgetActivity.updateNextEnabled(activity, false);
        }
    }
}
