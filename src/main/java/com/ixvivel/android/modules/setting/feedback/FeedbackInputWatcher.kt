/*
 * Keeps the character counter and the title bar's submit action in step with the feedback input.
 * After each edit it shows length over inputLimit, for example 12/400, and it shows the action
 * only while the text is non-empty.
 */
package com.ixvivel.android.modules.setting.feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.nn_activity_feedback_detail.*

class FeedbackInputWatcher(private val activity: FeedbackDetailActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            activity.tv_feedback_input_limit_tips.text = "${it.length}/${activity.inputLimit}"
            if (it.isNotEmpty()) {
                activity.nn_title_bar.rightActionTextView.visibility = View.VISIBLE
            } else {
                activity.nn_title_bar.rightActionTextView.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
