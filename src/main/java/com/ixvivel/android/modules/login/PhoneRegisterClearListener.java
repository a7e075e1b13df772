/*
 * Click listener that empties the activity's mEditText by setting its text to the empty string.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

class PhoneRegisterClearListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterClearListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEditText.setText("");
    }
}
