/*
 * Enables the code confirm button whenever the code field holds at least one character, even if
 * that text is only whitespace.
 */
package com.ixvivel.android.modules.splash

import android.text.Editable
import com.pribevel.android.R
import com.ixvivel.android.common.base.text.SimpleTextWatcher
import com.ixvivel.android.common.view.FButton

class CodeTextWatcher(private val activity: VerifyPhoneNumberActivity) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        activity.findViewById<FButton>(R.id.verify_confirm_next_btn).isEnabled = s.isNotEmpty()
    }
}
