/*
 * Connects the SwitchVideoRoomLayout pager to ShowVideoDetailActivity. The pager reads the video
 * count from videoList and writes the selected index into the activity's currentPosition.
 * restartPlayback and the other handlers then use that index to pick the video, so restartPlayback
 * loads whichever item currentPosition holds when it is called. Other callbacks play the center
 * like animation, close whichever comment panel is open, and pass page changes and switch enabling
 * to the activity's static helpers.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.pribevel.android.R
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.short_video_v2.controller.ShortVideoTextureController
import com.ixvivel.android.modules.video.momentv2.widget.SwitchVideoRoomLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SwitchVideoRoomHandler internal constructor(private val activity: ShowVideoDetailActivity) :
    SwitchVideoRoomLayout.RoomPagerCallback {

    override fun getVideoCount(): Int {
        return activity.videoList.size
    }

    override fun onSwitchIdle() {
    }

    override fun setCurrentPosition(currentposition: Int) {
        // Only stores the index with no bounds check, which is why every reader checks it against
        // videoList before using it.
        activity.currentPosition = currentposition
    }

    override fun likeVideo() {
        LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "") {
            val videoDetailInfo = activity.videoDetailInfo
            // Only a video whose details are loaded and whose is_liked is 0 goes on; a liked video
            // is left unchanged, so this path can set a like but never clear one.
            if (videoDetailInfo != null && videoDetailInfo.is_liked == 0) {
                SVGAParser(activity).parse(
                    "nn_show_video_center_big_like.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // loops = 1 plays the center animation one time.
                            activity.findViewById<SVGAImageView>(R.id.svga_center_big).loops = 1
                            activity.findViewById<SVGAImageView>(R.id.svga_center_big)
                                .setVideoItem(videoItem)
                            activity.findViewById<SVGAImageView>(R.id.svga_center_big)
                                .startAnimation()
                            activity.findViewById<ImageView>(
                                R.id.iv_show_video_detail_like
                            ).setImageResource(R.drawable.nn_icon_show_video_detail_like)
                        }

                        override fun onError() {
                        }
                    })
                // Runs as soon as parsing starts, without waiting for onComplete, so the like is
                // toggled even if the animation fails to parse.
                ShowVideoDetailActivity.runToggleLike(activity)
            }
        }
    }

    override fun restartPlayback() {
        activity.findViewById<ShortVideoTextureController>(R.id.video_detail_texture)
            ?.visibility = View.INVISIBLE
        // Cover and blur loading sit in a try block, so an exception there is printed and the
        // comment reset, replay hiding and reloads below still run.
        try {
            if (activity.currentPosition > -1 && activity.videoList.size > activity.currentPosition
            ) {
                activity.loadingDelegate.loadCover(
                    activity.videoList[activity.currentPosition].video_pic
                )
            }
            activity.loadingDelegate.showBlurLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ShowVideoDetailActivity.runInitCommentViews(activity)
        activity.findViewById<FrameLayout>(
            R.id.fl_show_video_detail_replay
        )
            .visibility = View.GONE
        // With an invalid index neither comments nor details are requested, but the views above
        // have still been reset.
        if (activity.currentPosition > -1 && activity.videoList.size > activity.currentPosition
        ) {
            // A null v_id becomes an empty string for both requests.
            activity.getPresenter()
                ?.refreshComments(
                    activity.videoList[activity.currentPosition].v_id
                        ?: "", 0
                )
            // New details for the new position arrive in bindVideoDetail.
            activity.getPresenter()?.loadVideoDetail(activity.videoList[activity.currentPosition].v_id ?: "")
        }
    }

    override fun onPageChanged(position: Int) {
        ShowVideoDetailActivity.loadBlurBackground(activity, position)
    }

    override fun hideCommentLayer() {
        // The second layer is checked first, so when both layers are visible only it closes on
        // this call, and the first layer needs another call.
        if (activity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment).visibility == View.VISIBLE) {
            val currentActivity = activity
            val secondLayerCommentView =
                currentActivity.findViewById<SecondLayerCommentView>(R.id.second_layer_comment)
            ShowVideoDetailActivity.hideCommentPanel(currentActivity, secondLayerCommentView)
        } else if (activity.findViewById<FirstLayerCommentView>(R.id.first_layer_comment).visibility == View.VISIBLE) {
            val currentActivity = activity
            val firstLayerCommentView =
                currentActivity.findViewById<FirstLayerCommentView>(R.id.first_layer_comment)
            ShowVideoDetailActivity.hideCommentPanel(currentActivity, firstLayerCommentView)
        }
    }

    override fun setSwitchEnabled(switchEnabled: Boolean) {
        ShowVideoDetailActivity.setSwitchEnabled(activity, switchEnabled)
        ShowVideoDetailActivity.refreshPlayback(activity)
    }
}
