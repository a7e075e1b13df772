/*
 * A process-wide single player that drives one IjkMediaPlayer for a feed of short videos, where
 * the last item in the list is the one that plays. prepareCurrentVideo resolves that item's URL,
 * routes it through a proxy cache when storage allows, binds it to the surface of the most
 * recently added surface controller and prepares it asynchronously. Every notified state change
 * goes through applyState, which stores the integer state, forwards it with a reason to the stats
 * reporter and then informs either the listener or the registered controllers. reloadPending marks
 * that the current item must be prepared again instead of simply resumed.
 */
package com.ixvivel.android.modules.main.player

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.shortvideo.cache.ProxyCacheManager
import com.ixvivel.android.modules.main.shortvideo.play.CountDownCallback
import com.ixvivel.android.modules.main.shortvideo.play.ShortVideoPlayController
import com.ixvivel.android.modules.main.short_video_v2.controller.GameVideoPlayerController
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController
import com.ixvivel.android.modules.main.short_video_v2.interfaces.VideoSurfaceControl
import com.ixvivel.android.modules.playback.player.DeprecatedPlayerListener
import com.ixvivel.android.modules.video.momentv2.view.ShowVideoPlayerListener
import com.ixvivel.android.protocols.base.DispatcherUrls

import app.nono.player.VideoPlayer
import app.log.Logger

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The constructor is private, so the only instance is the one getInstance returns from the holder
 * object.
 */
class ShortVideoPlayer private constructor() : DeprecatedPlayerListener {

	/**
	 * Captures from the first surface controller, while playback binds the last one; null when
	 * none is registered.
	 */
	val currentFrame: Bitmap?
		get() {
			if (textureControllers.isEmpty()) {
				return null
			}

			val firstController = textureControllers.first()
			return firstController.captureFrame()
		}

	private var audioManager: AudioManager? = null
	private val context: Context

	/**
	 * Codes used here: -1 error, 0 idle, 1 initialized, 2 preparing, 3 playing, 4 paused, 5
	 * buffering-paused, 6 buffering, 7 completed.
	 */
	var state: Int = 0
		private set
	val isBuffering: Boolean
		get() = state == 6

	val isBufferingPaused: Boolean
		get() = state == 5

	val isError: Boolean
		get() = state == -1
	val isIdle: Boolean
		get() = state == 0

	val isPaused: Boolean
		get() = state == 4

	val isPlaying: Boolean
		get() = state == 3

	/**
	 * Reads the last surface controller's own playing flag, not this player's state.
	 */
	@get:JvmName("hasSurface")
	val hasSurface: Boolean
		get() = if (textureControllers.isEmpty()) {
			false
		} else textureControllers.last().isPlaying

	val isPreparing: Boolean
		get() = state == 2
	val isInitialized: Boolean
		get() = state == 1

	/**
	 * controllers only receive state updates from applyState; textureControllers supply surfaces,
	 * and the last one added is the active one.
	 */
	private val controllers = ArrayList<IShortVideoPlayerController>()
	private val textureControllers = ArrayList<VideoSurfaceControl>()

	private var listener: StateListener? = null

	/**
	 * Used like a stack: the last entry is the current item, and currentIndex is set to its index
	 * on each prepare.
	 */
	private val videoItems = ArrayList<ShortVideoItem>()

	var currentIndex: Int = -1
		private set

	/**
	 * One-shot flag: advanceToItem clears it after swapping in a new item.
	 */
	private var autoAdvance: Boolean = false
	var targetState = 0
		private set
	/**
	 * Set by addItem for a selected item or by pauseAndMarkReload, and cleared when a source is
	 * set; while true, resumePlayback reloads instead of restarting.
	 */
	var reloadPending = false
		private set
	private var mediaPlayer: IMediaPlayer? = null
	private val statsReporter: CountDownCallback

	/**
	 * Both report 0 when no player exists.
	 */
	val currentPosition: Long
		get() = mediaPlayer?.currentPosition ?: 0

	val duration: Long
		get() = mediaPlayer?.duration ?: 0

	/**
	 * Always the last item, independent of currentIndex.
	 */
	val currentItem: ShortVideoItem?
		get() = if (videoItems.size > 0) videoItems.last() else null

	val itemCount: Int
		get() = videoItems.size

	companion object {

		fun getInstance(): ShortVideoPlayer {
			return InstanceHolder.sharedPlayer
		}

		// Static forms the Java player listeners of this package call.
		@JvmStatic
		fun getListener(player: ShortVideoPlayer): StateListener? = player.listener

		@JvmStatic
		fun getTextureControllers(player: ShortVideoPlayer): ArrayList<VideoSurfaceControl> = player.textureControllers

		/** The state with the default reason; the last two arguments are the default-argument call's mask. */
		@JvmStatic
		fun notifyState(player: ShortVideoPlayer, state: Int, reason: Int, mask: Int) = player.applyState(state)

		@JvmStatic
		fun setStateAndNotify(player: ShortVideoPlayer, state: Int, reason: Int) = player.applyState(state, reason)

		@JvmStatic
		fun setTargetState(player: ShortVideoPlayer, targetState: Int) {
			player.targetState = targetState
		}
	}

	/**
	 * context has to be assigned before initPlayer, which reads it to get the audio service.
	 */
	init {
		statsReporter = ShortVideoPlayController()
		context = AppInitHelper.getContext()
		initPlayer()
	}

	fun prepareCurrentVideo() {
		try {
			if (mediaPlayer == null) {
				initPlayer()
			}
			// Returns without changing state when there is no surface, no item, no player or an
			// empty link.
			if (textureControllers.isEmpty() || videoItems.isEmpty() || mediaPlayer == null || TextUtils.isEmpty(videoItems.last().video_link)) {
				return
			}
			currentIndex = videoItems.lastIndex
			(statsReporter as ShortVideoPlayController).bindVideo(videoItems.last())
			// The player must be back in its idle state before a new data source can be set.
			mediaPlayer?.reset()

			val videoSource = DispatcherUrls.buildVideoShareUrl(videoItems.last(), "home_moment")

			// Go through the proxy cache only when more than 500 MB of external storage is free
			val sdPath = Environment.getExternalStorageDirectory()
			// For example, 600 MiB available gives 600.0, so the proxy is used; exactly 500.0 goes
			// direct.
			val stat = StatFs(sdPath.path)
			val blockSize = stat.availableBytes.toDouble()
			val avaiMBLength = blockSize / (1024 * 1024)
			if (avaiMBLength > 500) {
				val cacheServer = ProxyCacheManager.getProxyCacheServer(context.applicationContext)
				if (cacheServer != null) {
					mediaPlayer?.setDataSource(cacheServer.getProxyUrl(videoSource))
				} else {
					mediaPlayer?.setDataSource(context, Uri.parse(videoSource))
				}
			} else {
				mediaPlayer?.setDataSource(context, Uri.parse(videoSource))
			}
			reloadPending = false
			// A stored position of 0 means the item starts from the beginning.
			if (videoItems.last().currentPosition != 0L) {
				mediaPlayer?.seekTo(videoItems.last().currentPosition)
			}
			mediaPlayer?.setSurface(textureControllers.last().surface)
			// prepareAsync returns at once, so the state here is only 1; readiness is reported
			// later through the prepared callback attached in initPlayer.
			mediaPlayer?.prepareAsync()
			applyState(1)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	fun reportStats() {
		(statsReporter as ShortVideoPlayController).onPageVisible()
	}

	fun start() {
		if (mediaPlayer != null) {
			mediaPlayer?.start()
			applyState(3, -1001)
		}
	}

	private fun initPlayer() {
		VideoPlayer.loadNativeLibs()
		audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
		// The focus request passes a null listener, so later focus changes are not observed.
		audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

		val player = IjkMediaPlayer()
		player.setOnSeekCompleteListener { _ ->
		}
		// With start-on-prepared at 0 the player does not start by itself after preparing; start()
		// has to be called.
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-enabled", 0)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0)
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32.toLong())
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)

		player.setAudioStreamType(AudioManager.STREAM_MUSIC)
		player.setOnPreparedListener(PreparedListener(this))
		player.setOnVideoSizeChangedListener(VideoSizeListener(this))
		player.setOnCompletionListener(CompletionListener(this))
		player.setOnErrorListener(ErrorListener(this))
		player.setOnInfoListener(InfoListener(this))
		player.setOnBufferingUpdateListener(BufferingListener(this))
		mediaPlayer = player

	}

	fun addController(controller: IShortVideoPlayerController) {
		controllers.add(controller)
	}

	fun removeController(controller: IShortVideoPlayerController) {
		controllers.remove(controller)
	}

	fun addTextureController(videoTextureController: VideoSurfaceControl) {
		textureControllers.add(videoTextureController)
	}

	fun removeTextureController(videoTextureController: VideoSurfaceControl) {
		textureControllers.remove(videoTextureController)
	}

	fun pause() {
		// Pausing applies only from playing, initialized or preparing, and moves to state 4.
		if (mediaPlayer != null && (state == 3 || state == 1
				|| state == 2)) {
			mediaPlayer?.pause()
			applyState(4, -1001)
			Logger.debug("STATE_PAUSED")
		}


		// This check runs after the first one, so a player that was just paused there is at 4 and
		// skips it; only state 5 moves to 6.
		if (mediaPlayer != null && state == 5) {
			mediaPlayer?.pause()
			applyState(6, -1001)
			Logger.debug("STATE_BUFFERING_PAUSED")
		}
	}

	/**
	 * Branch order matters: for example, state 4 with reloadPending true skips the first branch
	 * and reaches the reloadPending branch, which reloads. Completed or error states always
	 * reload, and state 3 restarts only if the underlying player has stopped.
	 */
	fun resumePlayback() {
		if (mediaPlayer != null) {
			if (state == 4 && !reloadPending) {
				mediaPlayer?.start()
				applyState(3, -1001)
				Logger.debug("STATE_PLAYING")
			} else if (state == 6) {
				mediaPlayer?.start()
				applyState(3, -1001)
				Logger.debug("STATE_BUFFERING_PLAYING")
			} else if (state == 7 || state == -1) {
				reload()
			} else if (reloadPending) {
				reloadPending = false
				reload()
			} else if (state == 3 && mediaPlayer?.isPlaying != true) {
				mediaPlayer?.start()
				applyState(3, -1001)
				Logger.debug("STATE_PLAYING")
			} else {
				Logger.debug("NonoVideoPlayer" + "在mCurrentState == " + state + "时不能调用restart()方法.")
			}
		}
	}

	/**
	 * Rebinds the last surface and re-emits the unchanged state so the listener or controllers
	 * refresh.
	 */
	fun refreshSurface() {
		if (mediaPlayer != null && !textureControllers.isEmpty()) {
			mediaPlayer?.setSurface(textureControllers.last().surface)
			applyState(state, -1001)
		}
	}

	fun onSurfaceDestroyed() {
		if (textureControllers.size > 0) {
			textureControllers.last().setDisplayMode(11)
		}
	}

	/**
	 * Returns false in every case.
	 */
	fun onSurfaceCreated(): Boolean {
		var ret = false
		if (textureControllers.size > 0) {
			textureControllers.last().setDisplayMode(10)
		}
		return ret
	}

	/**
	 * Changes state without notifying anyone, unlike applyState.
	 */
	fun setState(state: Int) {
		this.state = state
	}

	fun clearItems() {
		videoItems.clear()
	}

	fun removeCurrentItem() {
		if (!videoItems.isEmpty()) {
			videoItems.removeAt(videoItems.lastIndex)
		}
	}

	fun setAutoAdvance(autoAdvance: Boolean) {
		this.autoAdvance = autoAdvance
	}

	fun setListener(listener: StateListener?) {
		this.listener = listener
	}

	/**
	 * Without autoAdvance this only resumes. Otherwise the last item is replaced; addItem with
	 * selected true sets reloadPending, and reload's prepare clears it again.
	 */
	fun advanceToItem(item: ShortVideoItem?) {
		if (!autoAdvance) {
			resumePlayback()
			return
		} else {
			if (!(videoItems.size <= 0 || item == null)) {
				videoItems.removeAt(videoItems.lastIndex)
				addItem(item, true, false)
				reload()
				autoAdvance = false
			}
		}
	}

	/**
	 * An author_type of 0 makes applyState route notifications to the listener when one is set.
	 */
	fun addItem(video: ShortVideoItem, selected: Boolean, resetAuthorType: Boolean = false) {
		if (resetAuthorType) {
			video.author_type = 0
		}
		videoItems.add(video)
		reloadPending = selected
	}

	/**
	 * Removes the first entry equal to video, which need not be the current one.
	 */
	fun removeItem(video: ShortVideoItem?) {
		if (videoItems.isEmpty() || video == null) {
			return
		}
		videoItems.remove(video)
	}

	/**
	 * prepareCurrentVideo resets the player again before setting the source.
	 */
	fun reload() {
		pause()
		mediaPlayer?.reset()
		prepareCurrentVideo()
	}

	/**
	 * The listener is used when it is set and the last item's author_type is not 1; otherwise the
	 * controllers are. Example: state 2 with one item and two controllers updates the first
	 * controller with true, then the last with false if there are also two surface controllers.
	 */
	private fun applyState(state: Int, reason: Int = -1001) {
		this.state = state
		(this.statsReporter as ShortVideoPlayController).onPlayerEvent(state, reason)

		if (listener != null && videoItems.size > 0 && videoItems.last().author_type != 1) {
			(listener as ShowVideoPlayerListener?)?.onPlayerStateChanged(this.state)
		} else if (!controllers.isEmpty()) {
			if (this.state == 2 && videoItems.size == 1 && controllers.size > 1) {
				controllers[0].updateState(this.state, true)
			}
			if (controllers.size == textureControllers.size) {
				controllers.last().updateState(this.state, false)
			} else if (controllers.size < textureControllers.size && controllers.last() is GameVideoPlayerController) {
				controllers.last().updateState(this.state, true)
			}
		}
	}

	/**
	 * Pauses whatever the current state is; passing false never clears an already pending reload.
	 */
	fun pauseAndMarkReload(reloadPending: Boolean) {
		mediaPlayer?.pause()
		applyState(4, -1001)
		if (reloadPending) {
			this.reloadPending = reloadPending
		}
	}

	/**
	 * Seeks only on an IjkMediaPlayer and does not change state.
	 */
	fun seekTo(position: Long) {
		if (mediaPlayer is IjkMediaPlayer) {
			(mediaPlayer as IjkMediaPlayer).seekTo(position)
		}
	}

	interface StateListener

	/**
	 * The JVM initialises this holder on first access, so the player is created when getInstance
	 * is first called.
	 */
	private object InstanceHolder {

		val sharedPlayer: ShortVideoPlayer = ShortVideoPlayer()
	}
}
