/*
 * Shows the summary popup when a multi-guest link ends, filling the avatar, name, formatted link
 * time, level badge, total reward and medals from MsgData. It has three click targets, each using
 * LiveEndClickListener with a kind: 0 on the income block shows liveEndData.tips through
 * GuestDialogs.showTips, while 1 on the close icon and 2 on the OK button both call
 * closeWithResult. closeWithResult posts the live-end event and then dismisses the dialog.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pribevel.android.R
import com.pribevel.common.utils.CommonUtil
import com.ixvivel.android.common.base.BaseCenterDialog
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.helper.medalres.MedalResManager
import com.ixvivel.android.common.view.MedalsView
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary
import app.util.text.span.CustomCharacterStyle
import app.util.text.span.SpannableBuilder

/**
 * 多人连麦结束汇总弹窗.
 *
 */

internal class LiveEndDialog(context: Activity, val liveEndData: MsgOnOfflineSummary.MsgData) : BaseCenterDialog(context, false) {

    override fun getLayoutId(): Int = R.layout.nn_multi_guest_live_end_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An outside touch dismisses the dialog without going through closeWithResult, so
        // postEventId is not called on that path.
        setCanceledOnTouchOutside(true)

        SpannableBuilder(getStringRes(R.string.multi_guest_linking_end_text),
                CustomCharacterStyle()).apply {
            findViewById<TextView>(R.id.tv_live_end_title)
                    .text = this
        }

        // The avatar URL is requested at 200 by 200, and the default head drawable is passed
        // alongside it.
        AppHelper.getImageLoader().display(DispatcherUrls.appendImageSize(liveEndData.avatar, 200, 200),
                findViewById<ImageView>(R.id.iv_head_image),
                R.drawable.nn_icon_me_userhead_default)

        findViewById<TextView>(R.id.tv_username)
                .text = liveEndData.user_name

        (CommonUtil.formatIsoTimestamp(liveEndData.link_time.toLong())).apply {
            // The text is link_time converted to Long and formatted by
            // CommonUtil.formatIsoTimestamp.
            findViewById<TextView>(R.id.tv_linking_time)
                    .text = this
        }

        findViewById<ImageView>(R.id.iv_user_level)
                .setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, liveEndData.level))

        findViewById<TextView>(R.id.tv_total_income)
                .text = liveEndData.reward.toString()

        // Kind 0 opens a tips dialog; GuestDialogs.showTips does nothing when tips is empty.
        findViewById<LinearLayout>(R.id.wrap_income_body)
                .setOnClickListener(LiveEndClickListener(0, this@LiveEndDialog))

        // The medal list is turned into bitmaps by MedalResManager before being handed to the
        // MedalsView.
        MedalResManager.getInstance().getMedalBitmaps(liveEndData.medals).let {
            findViewById<MedalsView>(R.id.mv_user_medals_view)
                    .setMedalsDefault(it)
        }

        // Kinds 1 and 2 behave the same, so the close icon and the OK button lead to identical
        // results.
        findViewById<ImageView>(R.id.iv_close_dialog)
                .setOnClickListener(LiveEndClickListener(1, this@LiveEndDialog))

        findViewById<TextView>(R.id.tv_dialog_ok)
                .setOnClickListener(LiveEndClickListener(2, this@LiveEndDialog))
    }

    /**
     * Reached from the close icon and the OK button; the event is posted while the dialog is still
     * open, and dismiss then fires any attached dismiss listener.
     */
    internal fun closeWithResult() {
        // 8282: live end event id
        postEventId(8282)
        dismiss()
    }

}
