/*
 * Copies the edit field's text onto the activity after each change, so the activity can read the
 * current name later without querying the field.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed name in pendingName after every edit.
 */
class UserNameTextWatcher implements TextWatcher {
    final EditUserNameActivity activity;

    UserNameTextWatcher(EditUserNameActivity activity) {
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
        // A null Editable leaves pendingName null rather than an empty string.
        activity.pendingName = s == null ? null : s.toString();
    }
}
