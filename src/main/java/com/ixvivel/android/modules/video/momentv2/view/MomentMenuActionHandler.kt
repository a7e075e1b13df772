/*
 * Turns the moment menu's report, share and delete choices into actions on the video at the
 * activity's currentPosition. Report and delete put their work in the block passed to
 * LoginActivity.startLoginWithCallback. Both read the same currentPosition and videoList that the
 * pager callback updates.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.widget.Toast
import app.session.UserSession
import com.pribevel.android.R
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.video.momentdetail.MomentMenuDialog
import com.ixvivel.android.protocols.ShortVideoProtocol

class MomentMenuActionHandler internal constructor(private val activity: ShowVideoDetailActivity) :
    MomentMenuDialog.MenuListener {

    override fun onReport() {
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "") {
            // Guards the index: -1, or a position at or past the list size, would make the
            // videoList lookup throw, so in that case nothing is reported and no toast appears.
            if (activity.currentPosition > -1 && activity.videoList.size > activity.currentPosition
            ) {
                val shortVideoItem =
                    activity.videoList[activity.currentPosition]
                ShortVideoProtocol().reportMoment(
                    UserSession.getUserId(),
                    shortVideoItem.author_id.toInt(),
                    shortVideoItem.v_id
                )
                Toast.makeText(
                    activity,
                    R.string.report_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onShare() {
        // Share goes straight to the activity's permission-granted path with no login step.
        activity.onSdCardPermissionGranted()
    }

    override fun onDelete() {
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "") {
            if (activity.currentPosition > -1 && activity.videoList.size > activity.currentPosition
            ) {
                val shortVideoItem =
                    activity.videoList[activity.currentPosition]
                ShortVideoProtocol().deleteVideo(
                    shortVideoItem.v_id
                )
            }
        }
    }

}
