/*
 * Runs once the bottom like animation has parsed. It refreshes the like count, swaps the static
 * like icon for the SVGA view and plays the animation. A tap on the animation reports an unlike to
 * the view's callback. For a logged-in user, that tap also restores the static icon in its unliked
 * image.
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

class SvgaLikeCallback internal constructor(private val item: ShortVideoItem, private val view: FirstLayerCommentView) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {

        // The count is formatted from the item's liked_nums at completion time.
        view.findViewById<TextView>(R.id.iv_video_comment_bottom_like_count).setText(CommonUtils.formatCount(item.liked_nums))

        view.findViewById<ImageView>(R.id.iv_video_comment_bottom_like).setVisibility(View.INVISIBLE)
        val svgaImageView = view.findViewById<SVGAImageView>(R.id.svga_video_comment_bottom_like)
        svgaImageView.setVisibility(View.VISIBLE)
        svgaImageView.setVideoItem(videoItem)
        svgaImageView.startAnimation()

        svgaImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The callback is told before the login check, so it fires even when logged out.
                // Only the icon swap is skipped then.
                view.callback?.onBottomLikeClicked(false)
                if (!UserSession.isLoggedIn()) {
                    return
                }
                v.setVisibility(View.INVISIBLE)

                // liked_nums is read again at tap time, so any change to the item since the
                // animation started is shown.
                view.findViewById<TextView>(R.id.iv_video_comment_bottom_like_count).setText(CommonUtils.formatCount(item.liked_nums))
                val imageView = view.findViewById<ImageView>(R.id.iv_video_comment_bottom_like)
                imageView.setVisibility(View.VISIBLE)
                imageView.setImageResource(R.drawable.nn_icon_video_comment_input_unlike)
            }

        })
    }

    override fun onError() {}
}
