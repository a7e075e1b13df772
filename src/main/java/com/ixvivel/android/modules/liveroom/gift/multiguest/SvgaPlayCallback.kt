/*
 * Handles the result of SvgaGiftView's asset parse. A decode with frames is shown with the view's
 * dynamic entity and started. An empty or failed decode ends playback through finishPlayback,
 * which notifies the manager so that seat's queue can move on.
 */
package com.ixvivel.android.modules.liveroom.gift.multiguest

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaPlayCallback(private val giftView: SvgaGiftView,private val dynamicItem: SVGADynamicEntity,private val svgaView: SVGAImageView) :
    SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (videoItem.getFrames() == 0) {
            giftView.finishPlayback()
        } else {
            svgaView.apply {
                setImageDrawable(SVGADrawable(videoItem,dynamicItem))
                visibility = View.VISIBLE
                startAnimation()
            }
        }
    }

    override fun onError() {
        giftView.finishPlayback()
    }
}
