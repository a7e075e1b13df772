/*
 * Enables the activity's forceHlsCheck switch only while the watched text is non-empty,
 * re-evaluated on every change; the before and after hooks do nothing.
 */
package com.ixvivel.android.modules.setting;

import android.text.Editable;
import android.text.TextWatcher;

class HlsHostTextWatcher implements TextWatcher {

    final NonoDebugActivity activity;

    HlsHostTextWatcher(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, deleting the last character leaves length 0 and disables the switch.
        this.activity.forceHlsCheck.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
