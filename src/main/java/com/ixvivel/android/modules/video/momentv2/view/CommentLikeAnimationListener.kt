/*
 * Plays a one-shot like animation after its SVGA file parses: on success it hides the static like
 * icon in parentView, then shows svgaView in its place and starts it. A parse error changes
 * nothing.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.pribevel.android.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class CommentLikeAnimationListener(
    private val svgaView: View,
    commentView: SecondLayerCommentView,
    private val parentView: View,
    position: Int
) : SVGAParser.ParseCompletion {
    override fun onError() {
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        (svgaView as SVGAImageView).visibility = View.VISIBLE
        parentView.findViewById<View>(R.id.iv_video_comment_like).visibility = View.INVISIBLE
        svgaView.setVideoItem(videoItem)
        svgaView.startAnimation()
    }
}
