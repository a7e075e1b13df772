/*
 * Routes clicks on the feedback detail screen by the action code given at construction: 0 starts
 * picking a photo, 1 submits only when the input has text and otherwise shows a short toast, and 2
 * clears the chosen picture. target must be a FeedbackDetailActivity, or the cast throws.
 */
package com.ixvivel.android.modules.setting.feedback

import android.view.View
import android.widget.Toast
import com.pribevel.android.R

class FeedbackClickListener(private val action: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as FeedbackDetailActivity).startPickPhoto()
            1 -> {
                (target as FeedbackDetailActivity).let {
                    if (it.hasInputText()) {
                        it.submitFeedback()
                    } else {
                        Toast.makeText(it, R.string.feedback_suggestion_empty, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> (target as FeedbackDetailActivity).resetPicture()
            else -> throw NullPointerException()
        }
    }
}
