/*
 * Finishes the bottom-bar like animation for SecondLayerCommentView. Once the SVGA file parses, it
 * shows the current like count, swaps the static icon for the SVGA view and plays it; a parse
 * error leaves the views unchanged. It also gives the SVGA view a click handler. That handler
 * first reports loading as false to the callback, then, for a logged-in user only, hides the
 * animation and restores the static unlike icon with the count.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.session.UserSession
import com.pribevel.android.R
import app.util.CommonUtils
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SecondLayerLikeAnimationListener(
    private val shortVideoItem: ShortVideoItem,
    private val commentView: SecondLayerCommentView
) : SVGAParser.ParseCompletion {
    override fun onError() = Unit

    override fun onComplete(videoItem: SVGAVideoEntity) {
        commentView.apply {
            findViewById<TextView>(R.id.iv_video_comment_bottom_like_count).text = CommonUtils.formatCount(shortVideoItem.liked_nums)
            findViewById<ImageView>(R.id.iv_video_comment_bottom_like).visibility = View.INVISIBLE
            findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).setVideoItem(videoItem)
            findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).startAnimation()
            // The handler reads shortVideoItem at click time, so it shows whatever liked_nums
            // holds then. It changes only the views, never the item's like fields.
            findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    callback?.onLoadingChanged(false)
                    if (!UserSession.isLoggedIn()) {
                        return
                    }
                    v?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.iv_video_comment_bottom_like_count).text = CommonUtils.formatCount(shortVideoItem.liked_nums)
                    findViewById<ImageView>(R.id.iv_video_comment_bottom_like).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_video_comment_bottom_like).setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
                }
            })
        }
    }

}
