/*
 * Binds FeedbackItem sections to list rows. Header items fill the header text, and every other
 * item shows its second-level or first-level name, depending on isSecondLevelMenu, plus an
 * optional icon.
 */
package com.ixvivel.android.modules.setting.feedback

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R

class FeedbackAdapter(datas: MutableList<FeedbackItem> = mutableListOf())
    : BaseSectionQuickAdapter<FeedbackItem, BaseViewHolder>(R.layout.nn_layout_feedback_list_item,
        R.layout.nn_layout_feedback_list_item_header, datas) {

    override fun convert(helper: BaseViewHolder, item: FeedbackItem) {
        // A row whose t is null is skipped, so it keeps whatever the recycled view last showed.
        val data = item.t ?: return
        helper.setText(R.id.tv_feedback_detail, if (item.isSecondLevelMenu) data.secondLevelName else data.firstLevelName)
        val resId = data.drawableRes
        // The icon view is switched on whether drawableRes is set, so each bound row sets it
        // again.
        if (resId != null) {
            helper.setGone(R.id.iv_feedback_icon, true)
            helper.setImageResource(R.id.iv_feedback_icon, resId)
        } else {
            helper.setGone(R.id.iv_feedback_icon, false)
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: FeedbackItem) {
        helper.setText(R.id.tv_feedback_header, item.header)
    }
}
