package com.ixvivel.android.modules.setting.feedback

import android.view.View

/**
 * The title bar's back button: leaves the feedback screen.
 */
class FeedbackCloseListener(private val activity: FeedbackDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
