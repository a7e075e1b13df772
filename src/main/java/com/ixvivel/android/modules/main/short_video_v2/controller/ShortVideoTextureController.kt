/*
 * Hosts a VideoTextureView inside a black container that fills this layout, and keeps the Surface
 * and SurfaceTexture that ShortVideoSurfaceListener sets on it. The companion's static methods let
 * callers read and set those fields and drive the shared ShortVideoPlayer. A stored play-state
 * code answers isPlaying, and release frees the stored surface objects.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.interfaces.VideoSurfaceControl
import com.ixvivel.android.modules.playback.player.VideoTextureView
import com.ixvivel.android.modules.video.momentv2.view.FullScreenVideoActivity
import com.ixvivel.android.modules.video.momentv2.view.GameVideoDetailActivity

open class ShortVideoTextureController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr), VideoSurfaceControl {

	/**
	 * Lazy, so the view is first built in init, after hostContext below is assigned.
	 */
	private val textureView by lazy { VideoTextureView(hostContext) }
	private var hostContext: Context = context
	/**
	 * Both stay null until set; release frees them but keeps the references.
	 */
	private var surface: Surface? = null
	private var surfaceTexture: SurfaceTexture? = null
	// 10 为默认状态，11 为播放中
	private var playState = 10
	private lateinit var container: FrameLayout

	// 是否为全屏播放
	private var fullScreen = false

	companion object {

		/**
		 * Refreshes the surface only for a non-full-screen controller in one of the two activities
		 * while the player has no error; every other case reloads the player.
		 */
		@JvmStatic
		fun togglePlayback(controller: ShortVideoTextureController) {
			// 全屏模式强制重置Player
            if (!controller.fullScreen && (controller.hostContext is FullScreenVideoActivity ||
                            controller.hostContext is GameVideoDetailActivity) && !ShortVideoPlayer.getInstance().isError) {
                ShortVideoPlayer.getInstance().refreshSurface()
            }else {
                ShortVideoPlayer.getInstance().reload()
            }
		}

		@JvmStatic
		fun restoreSurface(controller: ShortVideoTextureController) {
			// Reattaches the stored SurfaceTexture to the view, then resumes playback only if the
			// player has a reload pending.
			controller.getPlayerView().surfaceTexture = controller.surfaceTexture
            if (ShortVideoPlayer.getInstance().reloadPending) {
                ShortVideoPlayer.getInstance().resumePlayback()
            }
		}

		// Static forms the Java surface listener calls.
		@JvmStatic
		fun getSurfaceOf(controller: ShortVideoTextureController): Surface? = controller.surface

		@JvmStatic
		fun getSurfaceTextureOf(controller: ShortVideoTextureController): SurfaceTexture? = controller.surfaceTexture

		@JvmStatic
		fun setSurface(controller: ShortVideoTextureController, surface: Surface?) = controller.setSurface(surface)

		@JvmStatic
		fun setSurfaceTexture(controller: ShortVideoTextureController, surfaceTexture: SurfaceTexture?) =
				controller.setSurfaceTexture(surfaceTexture)
	}

	init {
		container = FrameLayout(context)
		val videoSize = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
		// Turning off clipping lets children draw outside this layout's bounds.
		clipChildren = false
		addView(container, videoSize)
		container.setBackgroundColor(Color.BLACK)
		container.addView(getPlayerView(), videoSize)
		getPlayerView().surfaceTextureListener = ShortVideoSurfaceListener(this)
	}

	private fun getPlayerView() = textureView

	override fun getSurface() = this.surface

	override fun captureFrame(): Bitmap {
		// Returns the texture view's current frame as a Bitmap.
		return getPlayerView().`getBitmap`()
	}

	fun setSurface(surface: Surface?) {
		this.surface = surface
	}

	fun getSurfaceTexture() = this.surfaceTexture

	fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
		this.surfaceTexture = surfaceTexture
	}

	/**
	 * Neither reference is cleared, so getSurface still returns the released object.
	 */
	open fun release() {
		surfaceTexture?.release()
		surface?.release()
	}

	override fun setSurfaceSize(width: Int, height: Int) {
		getPlayerView().setVideoSize(width, height)
	}

	override fun setVolume(volume: Float) {
		getPlayerView().rotation = volume
	}

	override fun isPlaying(): Boolean {
		// Only code 11 counts as playing; any other value reads as not playing.
		return this.playState == 11
	}

	override fun setDisplayMode(mode: Int) {
		// The mode is stored as the play state, so passing 11 makes isPlaying true.
		this.playState = mode
	}

	fun setFullScreen(isFullScreen: Boolean) {
		// Read only by togglePlayback, where true forces a reload.
		fullScreen = isFullScreen
	}

}
