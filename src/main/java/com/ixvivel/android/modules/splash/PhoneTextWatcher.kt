/*
 * Enables the send button once the phone field holds non-blank text longer than five characters.
 */
package com.ixvivel.android.modules.splash

import android.text.Editable
import com.pribevel.android.R
import com.ixvivel.android.common.base.text.SimpleTextWatcher
import com.ixvivel.android.common.view.FButton

class PhoneTextWatcher(private val activity: VerifyPhoneNumberActivity) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // Length counts the untrimmed text, so "12345" keeps the button off while "123456" or "
        // 1234" turn it on.
        activity.findViewById<FButton>(R.id.send_verified_next_next_btn).isEnabled = s.trim().isNotEmpty() && s.length > 5
    }

}
