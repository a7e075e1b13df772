/*
 * Shows an end-of-video prompt that offers the next video, with a ten-second countdown ring that
 * opens it automatically. The host first calls showNextVideo with a candidate list. That picks the
 * first video whose vid is not in the played history and fills in all three layout variants. When
 * the player reports completion, showPlayNextLayout(true) shows the variant that fits the
 * orientation and compact mode, then starts a ValueAnimator. The animator's listener resets the
 * ring on start and calls playNextVideo on end, which hides the prompt and hands nextEntity to the
 * callback. bindView must run before the other methods, since the lateinit layouts are set there.
 */
package com.ixvivel.android.modules.playback.delegate

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.event.EventWrapper
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.view.CircleProgressView
import com.ixvivel.android.modules.playback.PlaybackVideoDelegateCallback
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase
import com.ixvivel.android.protocols.base.DispatcherUrls

import tv.danmaku.ijk.media.player.IMediaPlayer

class PlayNextLayer(activity: BaseActivity) : TheaterModeBase(activity), View.OnClickListener, PlaybackPlayerCallbacks.PlayerListener {
    private lateinit var layoutPlayNextPortrait: View
    private lateinit var layoutPlayNextLandscape: View
    private lateinit var layoutPlayNextPortraitFullscreen: View

    /**
     * This is the countdown animator. It is created lazily in showPlayNextLayout and is set back
     * to null only when cancelAnimator stops a running one.
     */
    private var animator: ValueAnimator? = null

    /**
     * Holds the video chosen by showNextVideo. It is cleared once opened, so one choice opens at
     * most once.
     */
    private var nextEntity: PlayBackEntity? = null

    private var callback: PlayNextCallback? = null

    /**
     * Vids already played, without duplicates or blanks; the next-video search skips these.
     */
    private val playedVids = arrayListOf<String>()

    interface PlayNextCallback {
        fun onBack()

        fun openPlayback(entity: PlayBackEntity?)
    }

    /**
     * Only a running animator is torn down; a finished one stays assigned and is restarted by
     * showPlayNextLayout.
     */
    private fun cancelAnimator() {
        if (animator != null && animator!!.isRunning) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise open the next video.
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
        }
    }

    private fun playNextVideo() {
        // Acts only when a next video is set and some variant is not GONE, so a dismissed prompt
        // opens nothing.
        if (nextEntity != null && (layoutPlayNextPortrait.visibility != View.GONE
                || layoutPlayNextLandscape.visibility != View.GONE
                || layoutPlayNextPortraitFullscreen.visibility != View.GONE)) {
            // Hiding first also cancels a running countdown before the host is asked to open the
            // video.
            showPlayNextLayout(false)
            callback?.let { (it as PlaybackVideoDelegateCallback).openPlayback(nextEntity) }
            // Clearing it makes repeated clicks or a late end callback do nothing.
            nextEntity = null
        }
    }

    /**
     * Picks the variant in this order: landscape, then compact portrait, then plain portrait. It
     * then starts the countdown, or hides every variant and stops it.
     */
    private fun showPlayNextLayout(show: Boolean) {
        if (show) {
            // With no chosen video, the prompt stays as it is.
            if (nextEntity == null) {
                return
            }
            if (isLandscape()) {
                layoutPlayNextPortrait.visibility = View.GONE
                layoutPlayNextLandscape.visibility = View.VISIBLE
                layoutPlayNextPortraitFullscreen.visibility = View.GONE
            } else {
                if (isCompactLayout()) {
                    layoutPlayNextPortrait.visibility = View.GONE
                    layoutPlayNextLandscape.visibility = View.GONE
                    layoutPlayNextPortraitFullscreen.visibility = View.VISIBLE
                } else {
                    layoutPlayNextPortrait.visibility = View.VISIBLE
                    layoutPlayNextLandscape.visibility = View.GONE
                    layoutPlayNextPortraitFullscreen.visibility = View.GONE
                }
            }

            // A running countdown is left alone, so repeated show calls, such as on layout
            // changes, do not restart it from zero.
            if (animator == null || !animator!!.isRunning) {
                cancelAnimator()
                if (animator == null) {
                    // Counts from 0 to 100 linearly, once, over 10 s, so the value rises by 10 per
                    // second; after 2.5 s it is 25.
                    animator = ValueAnimator.ofFloat(0f, 100f).apply {
                        duration = 10000L
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = 0
                        interpolator = LinearInterpolator()

                        addListener(PlayNextAnimatorListener(this@PlayNextLayer))
                        addUpdateListener(EntranceCountDownTimer(this@PlayNextLayer))
                    }
                }
                animator?.start()
            }
        } else {
            layoutPlayNextPortrait.visibility = View.GONE
            layoutPlayNextLandscape.visibility = View.GONE
            layoutPlayNextPortraitFullscreen.visibility = View.GONE
            cancelAnimator()
        }
    }

    fun addPlayedVid(vid: String) {
        // Blank vids and repeats are ignored, so each vid is held once.
        if (vid.isBlank() || playedVids.contains(vid)) {
            return
        }
        playedVids.add(vid)
    }

    /**
     * Stops a running countdown and forgets the played history when the view is unbound.
     */
    override fun unbindView() {
        super.unbindView()
        cancelAnimator()
        playedVids.clear()
    }

    override fun onClick(v: View) {
        // iv_cancel asks the host to go back, iv_next opens the video at once, and tv_cancel only
        // dismisses the prompt. Clicks on the layout roots match no branch.
        when(v.id) {
            R.id.iv_cancel -> {
                callback?.let { (it as PlaybackVideoDelegateCallback).onBack() }
            }
            R.id.iv_next -> {
                playNextVideo()
            }
            R.id.tv_cancel -> {
                showPlayNextLayout(false)
            }
        }
    }

    /**
     * When playback finishes, the prompt shows only if showNextVideo chose a video.
     */
    override fun onCompletion(player: IMediaPlayer?) {
        showPlayNextLayout(true)
    }

    override fun onEventBusMainThread(e: EventWrapper<*>?) {
        if (e == null) {
            return
        }
        // For 57347 and 57368, the prompt is re-shown only if some variant is visible, which moves
        // it to the variant for the current layout and keeps a running countdown going. Otherwise
        // every variant is hidden and the countdown stops.
        when(e.eventCode) {
            57347 -> {
                showPlayNextLayout(layoutPlayNextLandscape.visibility == View.VISIBLE
                    || layoutPlayNextPortrait.visibility == View.VISIBLE
                    || layoutPlayNextPortraitFullscreen.visibility == View.VISIBLE)
            }
            57368 -> {
                showPlayNextLayout(layoutPlayNextLandscape.visibility == View.VISIBLE
                    || layoutPlayNextPortrait.visibility == View.VISIBLE
                    || layoutPlayNextPortraitFullscreen.visibility == View.VISIBLE)
            }
            57367 -> {
                // Clear the played list when autoNext is 0
                val entity = e.data as PlayBackEntity
                if (entity.autoNext == 0) {
                    playedVids.clear()
                }
            }
        }
    }

    override fun bindView(view: View) {
        super.bindView(view)

        layoutPlayNextPortrait = rootView.findViewById<View>(R.id.layout_video_player_play_next_portrait)
        layoutPlayNextLandscape = rootView.findViewById<View>(R.id.layout_video_player_play_next_lanscape)
        layoutPlayNextPortraitFullscreen = rootView.findViewById<View>(R.id.layout_video_player_play_next_portrait_fullscreen)

        layoutPlayNextPortrait.setOnClickListener(this)
        layoutPlayNextLandscape.setOnClickListener(this)
        layoutPlayNextPortraitFullscreen.setOnClickListener(this)

        // Every variant carries the same child ids, so onClick handles all three through one
        // listener.
        layoutPlayNextPortrait.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        layoutPlayNextLandscape.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        layoutPlayNextPortraitFullscreen.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)

        layoutPlayNextPortrait.findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        layoutPlayNextLandscape.findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        layoutPlayNextPortraitFullscreen.findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)

        layoutPlayNextPortrait.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        layoutPlayNextLandscape.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        layoutPlayNextPortraitFullscreen.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        // A new binding starts with an empty played history.
        playedVids.clear()
    }

    fun setCallback(callback: PlayNextCallback) {
        this.callback = callback
    }

    /**
     * Returns true only when the chosen video has author info. All three variants are filled in,
     * so whichever one shows later is ready.
     */
    fun showNextVideo(videoList: List<PlayBackEntity>): Boolean {
        var isPlayed: Boolean
        // Takes the first entry not in playedVids; with history [a, b] and list [a, b, c], c is
        // chosen. If every entry was played, nextEntity keeps its previous value.
        for (video in videoList) {
            isPlayed = false
            for (vid in playedVids) {
                if (vid == video.vid) {
                    isPlayed = true
                    break
                }
            }
            if (!isPlayed) {
                nextEntity = video
                break
            }
        }

        // Author info is needed for the name and avatar set below.
        if (nextEntity == null || nextEntity!!.author_info == null) {
            return false
        }

        layoutPlayNextPortrait.findViewById<TextView>(R.id.tv_anchor_intro).text = nextEntity?.title
        layoutPlayNextLandscape.findViewById<TextView>(R.id.tv_anchor_intro).text = nextEntity?.title
        layoutPlayNextPortraitFullscreen.findViewById<TextView>(R.id.tv_anchor_intro).text = nextEntity?.title

        layoutPlayNextPortrait.findViewById<TextView>(R.id.tv_author_name).text = nextEntity?.author_info?.login_name
        layoutPlayNextLandscape.findViewById<TextView>(R.id.tv_author_name).text = nextEntity?.author_info?.login_name
        layoutPlayNextPortraitFullscreen.findViewById<TextView>(R.id.tv_author_name).text = nextEntity?.author_info?.login_name

        AppInitHelper.getImageLoader()
                .displayImage(DispatcherUrls.resolveImgUrl(nextEntity?.author_info?.pic),
                        layoutPlayNextPortrait.findViewById<View>(R.id.iv_author_cover) as ImageView?, R.drawable.nn_icon_me_userhead_default)

        AppInitHelper.getImageLoader()
                .displayImage(DispatcherUrls.resolveImgUrl(nextEntity?.author_info?.pic),
                        layoutPlayNextLandscape.findViewById<View>(R.id.iv_author_cover) as ImageView?, R.drawable.nn_icon_me_userhead_default)

        AppInitHelper.getImageLoader()
                .displayImage(DispatcherUrls.resolveImgUrl(nextEntity?.author_info?.pic),
                        layoutPlayNextPortraitFullscreen.findViewById<View>(R.id.iv_author_cover) as ImageView?, R.drawable.nn_icon_me_userhead_default)
        return true
    }

    /**
     * The remaining player callbacks are unused; only completion drives this layer.
     */
    override fun onPlayStateChanged() {

    }

    override fun onSpeedChanged(speed: Float) {

    }

    override fun onQualityChanged(quality: Int) {

    }

    override fun onPlaybackInfoLoaded(entity: PlayBackEntity?) {
    }

    override fun onError(player: IMediaPlayer?, what: Int, extra: Int) {

    }

    override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int, obj: Any?) {

    }

    override fun onPrepared(player: IMediaPlayer?) {

    }

    override fun onVideoSizeChanged(player: IMediaPlayer?, width: Int, height: Int, sar_num: Int, sar_den: Int) {

    }

    companion object {
        /**
         * These accessors let PlayNextAnimatorListener reach private members of the layer.
         */
        @JvmStatic
        fun triggerPlayNext(owner: PlayNextLayer) {
            owner.playNextVideo()
        }

        @JvmStatic
        fun getAnimator(owner: PlayNextLayer): ValueAnimator? {
            return owner.animator
        }

        // Updates the countdown ring of every visible play-next layout
        @JvmStatic
        fun updateCountdownProgress(owner: PlayNextLayer, progress: Float) {
            // Hidden variants are skipped; each layout's cpv_next is cast to CircleProgressView.
            if (owner.layoutPlayNextPortrait.visibility == View.VISIBLE) {
                (owner.layoutPlayNextPortrait.findViewById<View>(R.id.cpv_next) as CircleProgressView).setProgress(progress)
            }
            if (owner.layoutPlayNextLandscape.visibility == View.VISIBLE) {
                (owner.layoutPlayNextLandscape.findViewById<View>(R.id.cpv_next) as CircleProgressView).setProgress(progress)
            }
            if (owner.layoutPlayNextPortraitFullscreen.visibility == View.VISIBLE) {
                (owner.layoutPlayNextPortraitFullscreen.findViewById<View>(R.id.cpv_next) as CircleProgressView).setProgress(progress)
            }
        }
    }
}
