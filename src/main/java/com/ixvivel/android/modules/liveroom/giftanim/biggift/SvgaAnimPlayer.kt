/*
 * Plays a big-gift SVGA animation for a received gift in a view inflated from a ViewStub. The
 * constructor inflates the stub and attaches a player callback to the SVGA view. playGift looks up
 * the gift's stored resource, opens its SVGA stream and hands it to SVGAParser. finishAnim stops
 * playback and then tells the listener. The activity is held weakly and checked before views are
 * touched. Each of the three failure branches in playGift ends playback and logs an svga_play_fail
 * event with a code.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift

import android.util.Log
import android.view.View
import android.view.ViewStub
import app.analytics.AppLogger
import app.log.Logger
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.helper.giftres.GiftResCollector
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import java.lang.ref.WeakReference

/**
 * 播放svga大礼物动画的工具
 */
open class SvgaAnimPlayer(activity: BaseActivity?, viewStub: ViewStub?) {
    private var activityRef: WeakReference<BaseActivity?>? = null
    private var stubView: ViewStub? = null
    private var inflatedView: View? = null
    /**
     * Set true as soon as playGift passes its first check and reset only by stopAnim, so the
     * failure paths clear it through finishAnim.
     */
    private var isPlaying = false

    var svgaImageView: SVGAImageView? = null
        private set
    var listener: BigGiftAnimCallback? = null
    var animConfig: SvgaAnimConfig

    init {
        activityRef = WeakReference(activity)
        stubView = viewStub
        if (null == inflatedView) {
            // With a null stub nothing is inflated and svgaImageView stays null. stopAnim then
            // returns at once, and playGift takes its 111 failure branch.
            stubView?.let {
                inflatedView = it.inflate()
                svgaImageView = inflatedView!!.findViewById(R.id.svgav)
                svgaImageView!!.setCallback(SvgaPlayerCallback(this))
            }
        }
        animConfig = SvgaAnimConfig()
    }

    val activity: BaseActivity?
        get() = activityRef?.get()

    /**
     * True only when the weakly held activity still exists and reports isCreated.
     */
    private fun isActivityAlive(): Boolean = activity?.isCreated() == true

    fun finishAnim() {
        stopAnim()
        // The listener is told after playback has stopped and isPlaying is false.
        listener?.finish()
    }

    fun stopAnim() {
        if (null == inflatedView) return
        svgaImageView?.stopAnimation()
        isPlaying = false

        if (isActivityAlive()) {
            svgaImageView?.visibility = View.GONE
        }
    }

    fun isPlaying(): Boolean = isPlaying

    fun playGift(info: ReceiveGiftInfo?) {
        if (info == null || !isActivityAlive()) return
        isPlaying = true
        listener?.onGiftStart(info)
        if (isActivityAlive()) {
            svgaImageView?.visibility = View.GONE
        }
        if (activity != null) {
            Logger.println(Log.DEBUG, "SvgaAnimPlayer", "startSvgaAnim", null)
            // remark also feeds the parser cache key, so a null remark fails here with code 111.
            if (svgaImageView != null && null != info.remark) {
                val giftResEntity = GiftResCollector.getInstance().getGiftRes(info.giftId)
                if (null == giftResEntity) {
                    finishAnim()
                    reportFailure("222", "null giftResEntity")
                    Logger.println(Log.DEBUG, "SvgaAnimPlayer", "null giftResEntity", null)
                    return
                }

                val parser = SVGAParser(activity!!)
                val inputStream = giftResEntity!!.getSVGAInputStream(activity!!)
                if (null == inputStream) {
                    finishAnim()
                    giftResEntity!!.deleteSelfSVGARes(activity!!)
                    Logger.println(Log.DEBUG, "SvgaAnimPlayer", "null stream", null)
                    reportFailure("444", "null stream")
                    return
                }

                // Decoding goes on in SvgaParseCallback, which gets this player, the resource
                // entry and the gift info. isPlaying stays true until stopAnim runs.
                parser.decodeFromInputStream(inputStream, parser.buildCacheKey(info.remark), SvgaParseCallback(this, giftResEntity!!, info), true)
            } else {
                finishAnim()
                reportFailure("111", "null view/info/effectResUrl")
                Logger.println(Log.DEBUG, "SvgaAnimPlayer", "null view/info/effectResUrl", null)
            }
        }
    }

    fun reportFailure(errorCode: String, errorDesc: String) {
        AppLogger.logEvent4(AppInitHelper.getContext(),
                "svga_play_fail", null, null, null, errorCode, errorDesc)
    }
}
