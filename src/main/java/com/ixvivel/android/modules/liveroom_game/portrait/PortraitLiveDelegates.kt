/*
 * Sends live playback state callbacks to the video controller, the menus, the live-end panel and
 * the gift-send delegates. Each handler first shows or hides loading on the controller and the
 * menus, then switches the live-end and error panels and the gift-send visibility. Only
 * gameLandMenusDelegate is required; the others are skipped when null. Most handlers catch
 * exceptions and print the stack trace, but onStop does not. Several handlers synchronize on this
 * instance; onRefresh re-enters that same monitor through onLoadingChanged, which Kotlin's
 * reentrant locks allow.
 */
package com.ixvivel.android.modules.liveroom_game.portrait

import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate
import com.ixvivel.android.modules.liveroom_game.landscape.GameLandMenusDelegate
import com.ixvivel.android.modules.liveroom_game.liveend.GameLiveEndDelegate

class PortraitLiveDelegates(
    private val videoController: VideoControllerDelegate?,
    private val gameLandMenusDelegate: GameLandMenusDelegate,
    private val gameLiveEnd: GameLiveEndDelegate?,
    private val giftSend: GiftSendDelegate?
) : LiveTypeListener {

  @Synchronized
  override fun onLoadingChanged(isLoading: Boolean) {
    // The same steps run whatever the value of isLoading is.
    try {
      videoController?.showLoading()
      gameLandMenusDelegate.showLoading()
      gameLiveEnd?.hideLiveEnd()
      gameLiveEnd?.hideErrorLayout()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @Synchronized
  override fun onRefresh() {
    onLoadingChanged(true)
  }

  override fun onStart() {
    try {
      videoController?.hideLoading()
      gameLandMenusDelegate.hideLoading()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @Synchronized
  override fun onStop() {
    // No try block here, so exceptions reach the caller.
    videoController?.hideLoading()
    gameLandMenusDelegate.hideLoading()
    gameLiveEnd?.showLiveEnd()
    giftSend?.setSendGiftVisible(false)
  }

  override fun onError() {
    try {
      videoController?.hideLoading()
      gameLandMenusDelegate.hideLoading()
      gameLiveEnd?.hideLiveEnd()
      gameLiveEnd?.hideErrorLayout()
      // Gift sending is made visible only here; every other handler that touches it hides it.
      giftSend?.setSendGiftVisible(true)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onComplete() {
    try {
      videoController?.hideLoading()
      gameLandMenusDelegate.hideLoading()
      gameLiveEnd?.showNoNetworkError()
      giftSend?.setSendGiftVisible(false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @Synchronized
  override fun onPageChanged(position: Int) {
    try {
      videoController?.hideLoading()
      gameLandMenusDelegate.hideLoading()
      // The page position is forwarded as given.
      gameLiveEnd?.showLoadFailure(position)
      giftSend?.setSendGiftVisible(false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @Synchronized
  override fun onTypeSelected(existSpeedOption: Int) {
    try {
      videoController?.hideLoading()
      gameLandMenusDelegate.hideLoading()
      gameLiveEnd?.showRetryError(existSpeedOption)
      giftSend?.setSendGiftVisible(false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * True only when a live-end delegate exists and reports an end or error view showing.
   */
  @Synchronized
  override fun isActive(): Boolean = gameLiveEnd?.isEndOrErrorShowing() == true
}
