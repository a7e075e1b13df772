/*
 * Opens the contact page in BrowserActivity and finishes straight away on creation. The other
 * members manage a feedback list: resetFeedbackList puts feedbackItems back into the adapter,
 * restores the feedback title and clears inSubMenu, while source decides what a successful request
 * 1 does, leaving the screen when it is "TOPUP" and otherwise returning to that top-level list.
 */
package com.ixvivel.android.modules.setting.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.modules.webview.BrowserActivity
import com.ixvivel.android.protocols.base.DispatcherUrls
import kotlinx.android.synthetic.main.nn_activity_feedback_v2.*

class FeedbackActivityV2 : BaseActivity() {

    private val feedbackItems: MutableList<FeedbackItem>
    private var inSubMenu = false
    private val adapter: FeedbackAdapter by lazy { FeedbackAdapter() }
    private var source = "DEFAULT"

    init {
        feedbackItems = ArrayList()
    }

    private fun resetFeedbackList() {
        adapter.setNewData(feedbackItems)
        nn_title_bar.setTitle(getString(R.string.cmm_feedback))
        inSubMenu = false
    }

    fun isFromTopup(): Boolean {
        return source == "TOPUP"
    }

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_feedback_v2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is checked before the reset branch, so in the top-up flow a successful request 1
        // finishes the screen instead of resetting the list.
        if (isFromTopup() && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            resetFeedbackList()
        }
    }

    override fun onBackPressed() {
        // Back from a sub-menu returns to the top level, except in the top-up flow, where back
        // always leaves.
        if (inSubMenu && !isFromTopup()) {
            resetFeedbackList()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        val ORDER_ID = "ORDER_ID"
        val ARGS_SROUCE = "ARGS_SROUCE"
        val CATEGORY = "CATEGORY"
        val TOPUP = "TOPUP"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(BrowserActivity.createIntent(context, DispatcherUrls.getContactUrl()))
        finish()
    }
}
