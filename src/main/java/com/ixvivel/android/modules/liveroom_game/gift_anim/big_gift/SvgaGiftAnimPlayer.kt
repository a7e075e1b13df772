/*
 * Plays a received gift's SVGA animation, decoded from locally collected gift resources, into a
 * view inflated once from a ViewStub. The constructor inflates the stub and hooks the
 * SVGAImageView to a SvgaCallbackAdapter built on this player. playGiftAnim looks up the gift's
 * resource by giftId, opens its SVGA stream and hands decoding to a SvgaParseCallback.
 * showVideoEntity puts a decoded entity on screen and starts it, while stopAndFinish stops
 * playback and tells the listener to finish. The activity is held weakly, and view visibility
 * changes only while it reports isCreated.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift

import android.view.View
import android.view.ViewStub
import app.analytics.AppLogger
import app.log.Logger
import com.pribevel.android.R
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.giftres.GiftResCollector
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimCallback
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

class SvgaGiftAnimPlayer(
  activity: BaseActivity,
  private val viewStub: ViewStub?,
) {
  /**
   * Held weakly so the player does not keep the activity alive; every use goes through
   * getActivity, which can return null once the activity is collected.
   */
  private val activityRef: WeakReference<BaseActivity> = WeakReference(activity)
  private var inflatedView: View? = null
  @JvmField var giftAnimListener: BigGiftAnimCallback? = null
  @JvmField var svgaImageView: SVGAImageView? = null
  /**
   * Set to true once playGiftAnim passes its first check, and cleared only by stopSvgaAnim.
   */
  var isPlaying = false
    private set

  /**
   * inflatedView is always null here, so only viewStub decides; with a null stub svgaImageView
   * stays null and playGiftAnim takes the "111" failure branch.
   */
  init {
    if (inflatedView == null && viewStub != null) {
      inflatedView = viewStub.inflate()
      svgaImageView = inflatedView?.findViewById(R.id.svgav)
      // Throws if the inflated layout has no R.id.svgav view.
      svgaImageView!!.setCallback(SvgaCallbackAdapter(this))
    }
  }

  fun getActivity(): BaseActivity? {
    return activityRef.get()
  }

  /**
   * False both when the activity has been collected and when it is not created.
   */
  private fun isActivityActive(): Boolean {
    return getActivity()?.isCreated == true
  }

  fun stopSvgaAnim() {
    // With no inflated view this returns right after clearing isPlaying.
    isPlaying = false
    if (inflatedView == null) return
    svgaImageView?.stopAnimation()
    if (isActivityActive()) {
      svgaImageView?.visibility = View.GONE
    }
  }

  fun setGiftAnimListener(giftAnimListener: BigGiftAnimCallback?) {
    this.giftAnimListener = giftAnimListener
  }

  fun playGiftAnim(info: ReceiveGiftInfo?) {
    // Returns early without setting isPlaying or calling the listener, so onGiftStart and finish
    // are both skipped.
    if (info == null || !isActivityActive()) return

    isPlaying = true

    // The listener hears of the start before any resource checks; each failure branch below pairs
    // this with finish through stopAndFinish.
    giftAnimListener?.onGiftStart(info)

    if (isActivityActive()) {
      // Keeps the view hidden until a decoded entity is shown.
      svgaImageView?.visibility = View.GONE
    }

    if (getActivity() != null) {
      Logger.log(3, "SvgaAnimPlayer", "startSvgaAnim", null)
      if (svgaImageView != null && info.remark != null) {
        val giftResEntity =
          GiftResCollector.getInstance().getGiftRes(info.giftId)
        if (giftResEntity == null) {
          stopAndFinish()
          reportPlayFail("222", "null giftResEntity")
          Logger.log(3, "SvgaAnimPlayer", "null giftResEntity", null)
          return
        }

        val svgaParser = SVGAParser(getActivity())
        val inputStream =
          giftResEntity.getSVGAInputStream(getActivity())
        if (inputStream == null) {
          stopAndFinish()
          // When the stream cannot be opened, the gift's stored SVGA resource is deleted as well.
          giftResEntity.deleteSelfSVGARes(getActivity())
          Logger.log(3, "SvgaAnimPlayer", "null stream", null)
          reportPlayFail("444", "null stream")
          return
        }

        // The cache key comes from the remark, not the giftId.
        val url = svgaParser.buildCacheKey(info.remark)
        svgaParser.decodeFromInputStream(
          inputStream,
          url,
          SvgaParseCallback(this, giftResEntity, info),
          true
        )
      } else {
        stopAndFinish()
        reportPlayFail("111", "null view/info/effectResUrl")
      }
    }
  }

  fun showVideoEntity(videoItem: SVGAVideoEntity) {
    val drawable = SVGADrawable(videoItem)
    // Requires a non-null svgaImageView and throws otherwise.
    svgaImageView!!.setImageDrawable(drawable)
    svgaImageView!!.visibility = View.VISIBLE
    svgaImageView!!.startAnimation()
  }

  fun stopAndFinish() {
    stopSvgaAnim()
    giftAnimListener?.finish()
  }

  fun reportPlayFail(errorCode: String, errorMessage: String) {
    AppLogger.logEvent4(
      AppInitHelper.getContext(), "svga_play_fail", null, null, null,
      errorCode, errorMessage
    )
  }
}
