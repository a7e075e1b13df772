/*
 * Supplies the moment menu actions for GameVideoDetailActivity. A report first goes through login,
 * and then ReportConfirmListener sends it for the current video item and shows a toast.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.widget.Toast
import com.pribevel.android.R
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentdetail.MomentMenuDialog
import com.ixvivel.android.protocols.ShortVideoProtocol
import app.session.UserSession

/**
 * Menu actions for a moment. Only reporting does anything; delete and share are no-ops.
 */
class MomentMenuListener internal constructor(private val activity: GameVideoDetailActivity) :
        MomentMenuDialog.MenuListener {
    override fun onDelete() {}

    override fun onReport() {
        // With no current video item there is nothing to report, so login is never started.
        val it = activity.getVideoItem() ?: return
        LoginActivity.startLoginWithCallback(activity.currentActivity, "", ReportConfirmListener(it, this))
    }

    override fun onShare() {}

    internal class ReportConfirmListener(private val item: ShortVideoItem, private val menuListener: MomentMenuListener) :
            EntityCallback {
        override fun invoke() {
            ShortVideoProtocol().reportMoment(UserSession.getUserId(), item.author_id.toInt(), item.v_id)
            // The success toast follows the report call directly, because no result of
            // reportMoment is read here.
            Toast.makeText(menuListener.activity, R.string.report_success, Toast.LENGTH_SHORT).show()
        }
    }
}
