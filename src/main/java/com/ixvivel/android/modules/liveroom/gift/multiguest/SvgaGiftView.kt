/*
 * Plays one gift animation at a time in one seat's container. play picks an asset from the gift
 * category and combo status, asks for the gift picture to load into dynamicItem, sets or clears
 * the count text, and then parses the asset; SvgaPlayCallback then shows it or ends playback. The
 * playing flag is set in play and cleared only by stop, and it is what the manager checks before
 * polling the next gift. finishPlayback and stopAndNotify report the seat index to the listener,
 * which lets the manager flush that seat's queues.
 */
package com.ixvivel.android.modules.liveroom.gift.multiguest

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

class SvgaGiftView(private val rootContainer: ViewGroup, private val seatIndex: Int) : BaseCallback {

    /**
     * Either view may be missing from the container, so most calls use ?.; play, however, requires
     * svgaView.
     */
    private val svgaView = rootContainer.findViewById<SVGAImageView>(R.id.svga_multi_guest)
    private val backgroundView = rootContainer.findViewById<ImageView>(R.id.iv_gift_bg)
    /**
     * Reused for every play: each play overwrites the count text, and the image slot is replaced
     * once the picture loads.
     */
    private val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
    private var playing = false
    private var listener: SeatListener? = null
    private var showCount = false
    private var animFile = ""

    companion object {
        /**
         * Key of the image slot that GiftImageLoadListener fills.
         */
        fun getGiftTag(): String = "gift"
    }

    init {
        svgaView?.setCallback(SvgaCallbackAdapter(this))
    }

    /**
     * Pulses the background alpha 0.5, 1, 0.5, 1, 0.5 over 1200 ms and then hides it.
     */
    private fun playWaitingAnimation() {
        playing = true
        backgroundView?.apply {
            visibility = View.VISIBLE
            alpha = 1f
            clearAnimation()
            setBackgroundResource(R.drawable.nn_multi_guest_waiting_bg_host)
        }

        val propertyValuesHolder: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1f, 0.5f, 1f, 0.5f)
        val alphaAnim: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(backgroundView, propertyValuesHolder).setDuration(600 * 2)
        alphaAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                backgroundView?.apply {
                    visibility = View.GONE
                }
            }
        })
        alphaAnim.start()
    }

    override fun play(gift: ReceiveGiftInfo?) {
        synchronized(this) {
            if (gift == null || isPlaying()) {
                return
            }
            playing = true
            svgaView?.clearAnimation()
            svgaView?.visibility = View.VISIBLE
            // A non-zero status selects the combo variant, so category 2 with status 1 plays
            // "LV2-1.svga".
            showCount = gift.status != 0
            if (gift.category == 1) {
                animFile = "LV1.svga"
                if (showCount) {
                    animFile = "LV1-1.svga"
                }
            } else if (gift.category == 2) {
                animFile = "LV2.svga"
                if (showCount) {
                    animFile = "LV2-1.svga"
                }

            }
            var dynamicItem = dynamicItem
            val countSum = gift.giftCount
            val picUrl = gift.giftImageUrl
            if (dynamicItem != null) {
                val picPath = DispatcherUrls.resolveImgUrl(picUrl)
                if (!TextUtils.isEmpty(picPath)) {
                    // The picture arrives asynchronously and may land in dynamicItem after the
                    // animation has already started.
                    AppInitHelper.getImageLoader().loadImage(picPath, GiftImageLoadListener(dynamicItem))
                }
            }
            //动画数字信息
            if (showCount && countSum > 1) {
                drawCount(dynamicItem, countSum)
            } else {
                dynamicItem.setDynamicText("", TextPaint(), "ls")
            }
            animFile = "anim_svga/$animFile"
            val animView = svgaView!!
            val context = animView.context
            val stream = SvgaAssetLoader.openAsset(context, animFile)
            // A missing asset finishes at once, so the manager can move on to the next queued
            // gift.
            if (stream == null) {
                stopAndNotify()
            } else {
                val parser = SVGAParser(context)
                parser.decodeFromInputStream(stream, parser.buildCacheKey(animFile), SvgaPlayCallback(this, dynamicItem, animView), true)
            }
            // The pulsing background plays only for category 2 gifts whose asset was found.
            if (stream != null && 2 == gift.category) {
                playWaitingAnimation()
            }
        }
    }

    override fun isPlaying(): Boolean = playing

    /**
     * Hides the view and clears playing without notifying the listener, so queued gifts wait for
     * the next enqueue.
     */
    override fun stop() {
        this.svgaView?.stopAnimation()
        this.svgaView?.clearAnimation()
        playing = false
        this.svgaView?.visibility = View.GONE
    }

    fun setListener(listener: SeatListener) {
        this.listener = listener
    }

    /**
     * Called by SvgaPlayCallback when a decode yields no frames or fails.
     */
    fun finishPlayback() {
        stop()
        listener?.onPlayFinish(this.seatIndex)
    }

    private fun stopAndNotify() {
        stop()
        listener?.onPlayFinish(this.seatIndex)
    }

    /**
     * Draws 50 px bold yellow text with a black shadow into the "ls" slot. A count of zero or
     * less, or a null entity, leaves the slot unchanged.
     */
    private fun drawCount(item: SVGADynamicEntity?, countSum: Int) {
        if (countSum > 0 && item != null) {
            val textPaint = TextPaint().apply {
                textSize = 50f
                color = Color.parseColor("#FFEE7D")
                isFakeBoldText = true
                setShadowLayer(4f, 3f, 3f, Color.parseColor("#000000"))
            }
            item.setDynamicText("x $countSum", textPaint, "ls")
        }
    }

    interface SeatListener {
        fun onPlayFinish(seatIndex: Int)
    }
}
