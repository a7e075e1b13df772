/*
 * Empties the phone input field of PhoneVerifyActivity on click.
 */
package com.ixvivel.android.modules.login;

import android.view.View;

class PhoneVerifyClearListener implements View.OnClickListener {

    final PhoneVerifyActivity activity;

    PhoneVerifyClearListener(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mPhoneInput.setText("");
    }
}
