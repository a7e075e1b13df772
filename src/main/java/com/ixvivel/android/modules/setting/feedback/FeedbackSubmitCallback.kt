/*
 * Handles the result of submitting feedback for FeedbackDetailActivity. On success it hides the
 * loading dialog, swaps the form for the success layout, hides the submit action and sets
 * hasPicture, so that leaving with back returns RESULT_OK. On failure it hides the dialog and
 * shows the network-check message in a feedback dialog, leaving the form as it was for another
 * try.
 */
package com.ixvivel.android.modules.setting.feedback

import android.view.View
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.modules.setting.FeedbackDialogHelper
import com.ixvivel.android.protocols.SettingProtocol
import kotlinx.android.synthetic.main.nn_activity_feedback_detail.*

class FeedbackSubmitCallback(private val activity: FeedbackDetailActivity) : SettingProtocol.FeedbackListener {

    override fun onSuccess() {
        activity.run {
            mDialog.hide()
            ly_feedback_submit_layout.visibility = View.GONE
            ly_feedback_submit_success_layout.visibility = View.VISIBLE
            nn_title_bar.rightActionTextView.visibility = View.GONE
            hasPicture = true
        }
    }

    override fun onFailure(entity: FailEntity) {
        activity.mDialog.hide()
        val tips = activity.getString(R.string.feedback_fail_tips)
        val failMsg = activity.getString(R.string.feedback_fail_check_network)
        FeedbackDialogHelper.showFeedbackDialog(activity, R.drawable.nn_ic_sorry, tips, failMsg, 1)
    }
}
