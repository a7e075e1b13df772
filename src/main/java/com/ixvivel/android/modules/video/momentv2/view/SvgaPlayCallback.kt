/*
 * After a comment row's like animation parses, shows the given SVGA view in place of the row's
 * static like icon and starts playback. The view passed as imageView must be an SVGAImageView for
 * the cast to succeed.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.pribevel.android.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaPlayCallback internal constructor(private val imageView: View, commentView: FirstLayerCommentView, private val view: View, i: Int) : SVGAParser.ParseCompletion {


    override fun onComplete(videoItem: SVGAVideoEntity) {


        val svgaImageView = imageView as SVGAImageView
        svgaImageView.setVisibility(View.VISIBLE)
        view.findViewById<View>(R.id.iv_video_comment_like).setVisibility(View.INVISIBLE)
        svgaImageView.setVideoItem(videoItem)
        svgaImageView.startAnimation()

    }
    override fun onError() {}
}
