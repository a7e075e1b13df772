/*
 * Handles the result of parsing the detail page's guide animation. On success it shows the guide
 * view and plays the parsed animation in its SVGAImageView; on failure it hides the guide view.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.pribevel.android.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GuideSvgaCallback internal constructor(private val activity: ShowVideoDetailActivity) :
    SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        activity.guideView?.visibility = View.VISIBLE
        // Every step uses safe calls, so with no guideView or no matching child view nothing is
        // shown or played.
        activity.guideView?.findViewById<SVGAImageView>(
            R.id.svga_iv_show_video_detail_guide
        )?.setImageDrawable(
            SVGADrawable(
                videoItem
            )
        )
        activity.guideView?.findViewById<SVGAImageView>(
            R.id.svga_iv_show_video_detail_guide
        )?.startAnimation()
    }

    override fun onError() {
        activity.guideView?.visibility = View.GONE
    }

}
