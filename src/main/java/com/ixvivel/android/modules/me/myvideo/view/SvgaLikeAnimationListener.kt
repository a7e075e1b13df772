/*
 * Completion callback for parsing an SVGA like animation. On success it shows the SVGA view, hides
 * the static like icon found in rootView, loads the parsed entity and starts playback.
 */
package com.ixvivel.android.modules.me.myvideo.view

import android.view.View
import com.pribevel.android.R
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Des for : 播放SVGA动画监听
 */
class SvgaLikeAnimationListener(private val svgaView: View, fragment: FavouriteVideoFragment,
                                private val rootView: View, item: ShortVideoItem, index: Int): SVGAParser.ParseCompletion {

    /**
     * svgaView must be an SVGAImageView or this cast throws. After the cast, the later calls use
     * it as one.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        (svgaView as SVGAImageView).visibility = View.VISIBLE
        val likeView: View = rootView.findViewById(R.id.iv_follow_video_like)
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        likeView.visibility = View.INVISIBLE
        svgaView.setVideoItem(videoItem)
        svgaView.startAnimation()

    }

    /**
     * On a parse error both views are left as they were.
     */
    override fun onError() {

    }
}
