/*
 * Shows the title bar's right action image while the address input has any text, and hides it when
 * the input is empty.
 */
package com.ixvivel.android.modules.private_chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.pribevel.android.R
import com.pribevel.base.views.TitleBar

class RightActionTextWatcher(private val activity: LDWriteAddressActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Text made only of spaces still shows the image, though submitAddress trims it and then
        // sends nothing.
        if (s != null && s.toString().isNotEmpty()) {
            activity.findViewById<TitleBar>(R.id.nn_title_bar)
                .findViewById<View>(R.id.iv_right_action_img).visibility = View.VISIBLE
        } else {
            activity.findViewById<TitleBar>(R.id.nn_title_bar)
                .findViewById<View>(R.id.iv_right_action_img).visibility = View.GONE
        }
    }

    /**
     * Only the final text matters, so the other two callbacks stay empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
