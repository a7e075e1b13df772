/*
 * Handles clicks on the video detail screen by the action id given at construction: close the
 * activity, replay, open the comment panel, toggle the more menu, or follow. Any other id does
 * nothing.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import android.widget.FrameLayout
import app.session.UserSession
import com.pribevel.android.R
import com.ixvivel.android.modules.main.player.ShortVideoPlayer

class VideoDetailClickListener(
    private val actionId: Int,
    private val target: ShowVideoDetailActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            ACTION_CLOSE -> target.finish()
            ACTION_REPLAY -> {
                // Replay hides the replay overlay, shows the blur layout, then resumes the shared
                // player instance.
                val fl_show_video_detail_replay = target.findViewById<FrameLayout>(R.id.fl_show_video_detail_replay)
                fl_show_video_detail_replay.visibility = View.GONE
                target.loadingDelegate.showBlurLayout()
                ShortVideoPlayer.getInstance().resumePlayback()
            }
            ACTION_COMMENT, ACTION_COMMENT_LEFT -> {
                // The comment panel opens only after the detail info has loaded. Before that, the
                // click is ignored.
                if (target.videoDetailInfo != null) {
                    target.runShowCommentPanel()
                }
            }
            ACTION_MORE -> {
                // The same button opens the menu when it isn't added and dismisses it when it is.
                // Dismissing with allowed state loss avoids an exception after the activity has
                // saved its state.
                if (!target.momentMenuDialog.isAdded) {
                    // The menu treats the moment as the user's own only when author_id equals the
                    // current user id as a Long. With no detail info loaded, this is false.
                    val isMine = target.videoDetailInfo?.author_id == UserSession.getUserId().toLong()
                    target.momentMenuDialog.showMenu(target.supportFragmentManager, isMine)
                } else {
                    target.momentMenuDialog.dismissAllowingStateLoss()
                }
            }
            ACTION_FOLLOW -> {
                target.onFollowMoment()
            }
        }
    }

    companion object {
        private const val ACTION_CLOSE = 0
        private const val ACTION_REPLAY = 1
        private const val ACTION_COMMENT = 2
        private const val ACTION_COMMENT_LEFT = 3
        private const val ACTION_MORE = 4
        private const val ACTION_FOLLOW = 5
    }

}
