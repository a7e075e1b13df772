/*
 * Updates the views of ShowVideoDetailActivity as the shared ShortVideoPlayer changes state: it
 * shows or hides the replay overlay, shows the texture view and hides the loading indicator. Once
 * the player is ready, it can also show a one-time guide.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import android.widget.FrameLayout
import app.util.CommonUtils
import com.pribevel.android.R
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.controller.ShortVideoTextureController

class ShowVideoPlayerListener(private val activity: ShowVideoDetailActivity) : ShortVideoPlayer.StateListener {

    /**
     * -1 shows the replay overlay and hides loading; 7 seeks to 0 and prepares the current video
     * again; 2 hides the overlay; 3 shows the texture. Any other state changes nothing.
     */
    fun onPlayerStateChanged(state: Int) {
        when (state) {
            -1 -> {
                activity.findViewById<FrameLayout>(R.id.fl_show_video_detail_replay).visibility = View.VISIBLE
                activity.loadingDelegate.hideLoading()
            }
            7 -> {
                ShortVideoPlayer.getInstance().seekTo(0)
                ShortVideoPlayer.getInstance().prepareCurrentVideo()
            }
            2 -> {
                activity.findViewById<FrameLayout>(R.id.fl_show_video_detail_replay).visibility = View.GONE
            }
            3 -> {
                activity.findViewById<ShortVideoTextureController>(R.id.video_detail_texture)?.visibility = View.VISIBLE
            }
        }
    }

    fun onPlayerReady() {
        activity.findViewById<ShortVideoTextureController>(R.id.video_detail_texture)?.visibility = View.VISIBLE
        // After a 200 ms delay, the guide appears only while the stored flag is false and more
        // than one video is loaded. Saving true afterwards keeps it from showing again, and a
        // non-Boolean stored value skips it.
        activity.handler.postDelayed({
            activity.loadingDelegate.hideLoading()

            val showGuideAnim = CommonUtils.getPreference(activity, "show_guide_animation", false)
            if (showGuideAnim is Boolean && !showGuideAnim && activity.videoList.size > 1) {
                activity.showGuideView()
                CommonUtils.putPreference(activity, "show_guide_animation", true)
            }

        }, 200)
    }
}
