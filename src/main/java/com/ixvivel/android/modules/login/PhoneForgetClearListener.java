/*
 * Click listener that empties the activity's mEditText by setting its text to the empty string.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

class PhoneForgetClearListener implements View.OnClickListener {
    final PhoneForgetActivity activity;

    PhoneForgetClearListener(PhoneForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEditText.setText("");
    }
}
