/*
 * Screen that plays a PlayBackEntity through the shared VideoPlayer singleton, opened with a full
 * entity or with only a deep-link vid. onCreate reads the intent, binds a set of delegates to one
 * VideoDragLayout, hooks the controller and texture views to the player, and asks PlaybackManager
 * to start playback. Playback is applied only when both an entity and a texture surface exist. The
 * texture's first availability and the 57375 event, which delivers the entity, both call
 * applyPlaybackState, so either can arrive first. Video output goes either to the VideoPlayer or
 * to OffScreenPlayerWrapper, depending on isOffScreen. Player listeners are added in onCreate and
 * removed in onDestroy.
 */
package com.ixvivel.android.modules.playback

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.ToastUtils
import com.pribevel.subscribe.NetworkUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.utils.IdleTaskQueue
import com.ixvivel.android.common.utils.TtsManager
import com.ixvivel.android.common.view.VideoDragLayout
import com.ixvivel.android.modules.liveroom.float_window.LiveAndSocketService
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager
import com.ixvivel.android.modules.playback.delegate.AudioOnlyMenuDelegate
import com.ixvivel.android.modules.playback.delegate.PlayNextLayer
import com.ixvivel.android.modules.playback.delegate.PlaybackEmotionDelegate
import com.ixvivel.android.modules.playback.delegate.PlaybackLandTouchDelegate
import com.ixvivel.android.modules.playback.delegate.PlaybackPortraitFullScreenDelegate
import com.ixvivel.android.modules.playback.delegate.PlaybackRotateDelegate
import com.ixvivel.android.modules.playback.delegate.PlaybackSimpleDelegate
import com.ixvivel.android.modules.playback.delegate.PlaybackTabDelegate
import com.ixvivel.android.modules.playback.float_window.PlaybackLiveService
import com.ixvivel.android.modules.playback.fragment.PlaybackChatReceiverDelegate
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper
import com.ixvivel.android.modules.playback.player_v2.PlaybackEventHandler
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks
import com.ixvivel.android.modules.playback.player_v2.PlaybackTextureController
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer
import com.ixvivel.android.modules.playback.share.PlaybackShareController
import com.ixvivel.android.modules.playback.theater_mode.PlaybackTheaterModeDelegate
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeEventHandler
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeState
import app.log.Logger
import app.util.CommonUtils
import app.screencast.ScreenCastManager
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.Calendar
import tv.danmaku.ijk.media.player.IMediaPlayer

class PlaybackVideoActivity : BaseActivity() {
    private var theaterModeController: TheaterModeEventHandler? = null
    private var rotateDelegate: PlaybackRotateDelegate? = null
    private var overlayDelegate: PlaybackSimpleDelegate? = null
    private var tabDelegate: PlaybackTabDelegate? = null
    private var audioDelegate: PlaybackEmotionDelegate? = null
    private var isImmersive: Boolean = false
    /**
     * Set to true the first time the texture surface becomes available and stays true for the
     * activity's lifetime; applyPlaybackState does nothing until it is set.
     */
    private var isSurfaceReady: Boolean = false
    /**
     * Last surface size reported by onSurfaceTextureSizeChanged, used by bindTextureToPlayer; both
     * stay 0 until the first size change.
     */
    private var surfaceHeight: Int = 0
    /**
     * Holds the player's rotation value, copied in applyPlaybackState and written back through
     * setRotation and notifyRotation at its end; reset to 0f on a fresh start without autoNext.
     */
    private var speed: Float = 0.0F
    private var surfaceWidth: Int = 0
    private var playbackEntity: PlayBackEntity? = null
    private var deepLinkVid: String? = null
    private var playbackFragment: PlaybackChatReceiverDelegate? = null
    private var miniWindowDelegate: PlaybackShareController? = null
    private var playerListener: PlaybackPlayerCallbacks.PlayerListener? = null
    private var infoDelegate: PlayNextLayer? = null
    /**
     * Timestamp of the previous tap, compared by handleDoubleClick.
     */
    private var lastClickTime: Long = 0L
    private var seekDelegate: AudioOnlyMenuDelegate? = null
    private var portraitFullScreenDelegate: PlaybackPortraitFullScreenDelegate? = null
    private var landTouchDelegate: PlaybackLandTouchDelegate? = null
    private var theaterModeDelegate: PlaybackTheaterModeDelegate? = null
    private val theaterModeState: TheaterModeState = TheaterModeState()
    /**
     * Last orientation seen; lets onConfigurationChanged post 57347 only on a real orientation
     * change.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    private val playbackManager: PlaybackManager = PlaybackManager()
    /**
     * Nullable because parseIntent assigns null when the intent carries no extras.
     */
    private var autoNext: Boolean? = false

    companion object {
        /**
         * Set to true in onCreate and cleared after super.onDestroy; read from outside only
         * through isActiveState.
         */
        private var sActive = false
        val isActiveState: Boolean
            get() = sActive

    /**
     * Starts the screen only when the entity has at least one video link. A null list or a list of
     * size 0 shows the not-exist toast instead and launches nothing.
     */
    fun startWithEntity(context: Context, playbackItem: PlayBackEntity, autoNext: Boolean) {
        val videoLinkSize = playbackItem.video_link?.size

        if (!(videoLinkSize == null || videoLinkSize == 0)) {
            context.startActivity<PlaybackVideoActivity>("playbackItem" to playbackItem, "autoNext" to autoNext)
            return
        }

        ToastUtils.showToast(context, context.getString(R.string.local_video_not_exist))
    }

    /**
     * Forwards to startWithEntity with autoNext forced to false.
     */
    fun startWithIndex(context: Context, playbackItem: PlayBackEntity, index: Int) {
        startWithEntity(context, playbackItem, false)
    }
        /**
         * Sends only a vid, so the activity starts with no entity and shows the deep-link loading
         * view until event 57375 or 57374 arrives. FLAG_ACTIVITY_NEW_TASK lets a context that is
         * not an activity start it.
         */
        fun startByVid(context: Context, vid: String) {
            val intent = Intent(context, PlaybackVideoActivity::class.java)
            intent.putExtra("deep_link_vid", vid)
            intent.putExtra("deep_link", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val textureListener: SurfaceCallback = SurfaceCallback()

    /**
     * Connects the texture view's surface lifecycle to the playback state and to the off-screen
     * wrapper.
     */
    private inner class SurfaceCallback : PlaybackTextureController.SurfaceTextureCallback {

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // The first surface runs the applyPlaybackState call that may have returned early when
            // the entity arrived without a surface. enterFrom is 1 and autoNext is false here.
            if (!isSurfaceReady) {
                isSurfaceReady = true
                applyPlaybackState(1, false)
            }

            // Resizes the texture using the player's current video size and sample aspect ratio
            // numerator and denominator.
            updateVideoSize(this@PlaybackVideoActivity, VideoPlayer.getInstance().videoHeight,
                    VideoPlayer.getInstance().videoWidth,
                    VideoPlayer.getInstance().sarNum,
                    VideoPlayer.getInstance().sarDen)
            // An off-screen wrapper is paused before it receives the new surface. The surface is
            // forwarded on every availability, off-screen or not.
            val m = OffScreenPlayerWrapper.getInstance()
            if (m.isOffScreen) {
                OffScreenPlayerWrapper.getInstance().pause()
            }
            OffScreenPlayerWrapper.getInstance().onSurfaceTextureAvailable(surface, width, height)
        }

        // Undoes the pause from onSurfaceTextureAvailable, so an off-screen wrapper keeps playing
        // after the view's surface is gone.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) {
            val m = OffScreenPlayerWrapper.getInstance()
            if (m.isOffScreen) {
                OffScreenPlayerWrapper.getInstance().resume()
            }
        }

        // Passes the new size to an off-screen wrapper and caches it for later rebinding in
        // bindTextureToPlayer.
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            val m = OffScreenPlayerWrapper.getInstance()
            if (m.isOffScreen) {
                OffScreenPlayerWrapper.getInstance().onVideoSizeChanged(width, height)
            }

            surfaceWidth = width
            surfaceHeight = height
        }
    }

    /**
     * Updates the texture's size and offset when the view exists, and also tells an off-screen
     * wrapper about the view size.
     */
    private fun updateVideoSize(activity: PlaybackVideoActivity, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        activity.findViewById<PlaybackTextureController>(R.id.playback_texture)?.setVideoSizeAndOffset(width, height, sarNum, sarDen)

        val m = OffScreenPlayerWrapper.getInstance()
        if (m.isOffScreen) {
            OffScreenPlayerWrapper.getInstance().onViewSizeChanged(width, height)
        }
    }

    // A second tap within 300 ms is reported as a double click instead of toggling the controls.
    fun handleDoubleClick() {
        // Taps at t=1000 and t=1250 give 250 < 300, so 57373 is posted. lastClickTime becomes
        // 1250, so a third tap at t=1400 also counts as a double click.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            postEventCode(57373)
            lastClickTime = System.currentTimeMillis()
            return
        }
        lastClickTime = System.currentTimeMillis()
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.toggleControls()
    }

    /**
     * The loading view shows while a deep-link vid is present. TextUtils.isEmpty covers both null
     * and the "" default from parseIntent.
     */
    private fun updateDeepLinkLoading() {
        if (TextUtils.isEmpty(deepLinkVid)) {
            findViewById<View>(R.id.deep_link_loading).visibility = View.GONE
        } else {
            findViewById<View>(R.id.deep_link_loading).visibility = View.VISIBLE
        }
    }

    /**
     * Does work only when the texture view exists, already has a SurfaceTexture, and the wrapper
     * is off-screen. It reuses the cached surfaceWidth and surfaceHeight, which are 0 if no size
     * change has been seen yet.
     */
    private fun bindTextureToPlayer() {
        findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
            if (surfaceTexture != null) {
                val wrapper = OffScreenPlayerWrapper.getInstance()
                if (wrapper.isOffScreen) {
                    OffScreenPlayerWrapper.getInstance().onSurfaceTextureAvailable(findViewById<PlaybackTextureController>(R.id.playback_texture).surfaceTexture, surfaceWidth, surfaceHeight)
                }
            }
        }
    }

    /**
     * The status bar is tinted only when the layout is not immersive, and the layout is immersive
     * only on devices with a notch.
     */
    override fun isStatusBarColorEnabled(): Boolean = !isImmersive

    /**
     * The custom exit animation runs only when isTransitionAnimated is set.
     */
    override fun applyExitTransition() {
        if (isTransitionAnimated) {
            overridePendingTransition(R.anim.nn_right_in, R.anim.nn_bottom_out)
        }
    }

    override fun getLayoutId(): Int = R.layout.nn_activity_playback_detail
    override fun isStatusBarVisible(): Boolean = false

    override fun isInPlayback(): Boolean = true

    /**
     * Asks the controller to make sure it is in full-screen mode; does nothing when the controller
     * view is absent.
     */
    fun getKeyHelper() {
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.ensureFullScreen()
    }

    /**
     * Only leaves full screen if it is active; the player is not touched here.
     */
    fun stopPlayback() {
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.exitFullScreenIfActive()
    }

    fun getTheaterModeState(): TheaterModeState = theaterModeState

    fun getInfoDelegate(): PlayNextLayer? = infoDelegate

    fun getMiniWindowDelegate(): PlaybackShareController? = miniWindowDelegate

    fun getPlaybackEntity(): PlayBackEntity? = playbackEntity

    /**
     * Landscape layout is reported as the controller's full-screen flag, through isControlsShown.
     */
    override fun isLandscapeLayout(): Boolean = isControlsShown()

    /**
     * Returns the controller's full-screen flag, or false when the controller view is missing.
     */
    fun isControlsShown(): Boolean {
        if (findViewById<PlaybackVideoPlayerController>(R.id.playback_controller) != null) {
            return (findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)).isFullScreenMode
        }
        return false
    }

    /**
     * Back does one of three things. When not in full screen, it finishes. In full screen without
     * a lock, it only exits full screen. In full screen with a lock, it only hides the locked
     * controls, so the screen stays in full screen.
     */
    override fun onBackPressed() {
        if (findViewById<PlaybackVideoPlayerController>(R.id.playback_controller) == null || !(findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)).isFullScreenMode) {
            finish()
        } else if (findViewById<PlaybackVideoPlayerController>(R.id.playback_controller) == null || !(findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)).isLocked) {
            findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).exitFullScreenIfActive()
        } else {
            findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).hideLockedControls()
        }
    }

    /**
     * Ignored until the activity is created. The drag layout is locked in landscape and unlocked
     * in portrait. A portrait-to-landscape change posts 57347 with true; a repeated landscape
     * configuration posts nothing because the stored orientation already matches.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isCreated) return
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<VideoDragLayout>(R.id.video_drag_layout).setLocked(true)
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<VideoDragLayout>(R.id.video_drag_layout).setLocked(false)
        }
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            val flag = orientation == Configuration.ORIENTATION_LANDSCAPE
            postEvent(EventWrapper(57347, flag))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Marks the activity active and starts the playback event handler and screen-cast
        // listening; onDestroy stops both.
        sActive = true
        PlaybackEventHandler.getInstance().registerListener()
        ScreenCastManager.getInstance().startListening()

        // On devices without a notch the window also goes fullscreen. On devices with a notch
        // isImmersive is true and the status bar keeps its tint through isStatusBarColorEnabled.
        setKeepScreenOn()
        isImmersive = CommonUtil.hasNotch(this)
        if (!isImmersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Releases the room socket and the TTS instance before playback is set up.
        RoomSocketManager.getInstance().releaseSocket()
        TtsManager.getInstance().release()
        PlaybackUtils.enterFullscreen(context)

        // Posts 40980 on the default EventBus, then starts the playback service and the live
        // socket service with this activity.
        EventBus.getDefault().post(EventWrapper<Any>(40980))
        PlaybackLiveService.startPlaybackService(baseActivity)
        LiveAndSocketService.Companion.startService(baseActivity)

        // The blur work is queued to run when the idle queue gets to it, not during onCreate.
        val idleTaskQueue = IdleTaskQueue()
        idleTaskQueue.enqueue(BlurBackgroundRunnable(this))
        idleTaskQueue.start()
        // Compares only the day of the month with the stored "tip_day". With a stored 14 and today
        // the 14th, enabled becomes false, even if the 14th is in another month. The default of -1
        // never matches, because days run from 1 to 31.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == CommonUtils.getPreference(this, "tip_day", -1)) {
            PlaybackUtils.enabled = false
        } else {
            PlaybackUtils.enabled = true
        }
        // Each delegate is built with this activity and bound to the same VideoDragLayout. They
        // must exist before parseIntent and before any player callbacks reach them.
        miniWindowDelegate = PlaybackShareController(this)
        miniWindowDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        theaterModeController = TheaterModeEventHandler(this)
        theaterModeController?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        playbackFragment = PlaybackChatReceiverDelegate(this)
        playbackFragment?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        theaterModeDelegate = PlaybackTheaterModeDelegate(this)
        theaterModeDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        landTouchDelegate = PlaybackLandTouchDelegate(this)
        landTouchDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        portraitFullScreenDelegate = PlaybackPortraitFullScreenDelegate(this)
        portraitFullScreenDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))


        rotateDelegate = PlaybackRotateDelegate(this)
        rotateDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        infoDelegate = PlayNextLayer(this)
        infoDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))
        // Next-item callbacks from PlayNextLayer are handled by PlaybackVideoDelegateCallback.
        infoDelegate?.setCallback(PlaybackVideoDelegateCallback(this))



        seekDelegate = AudioOnlyMenuDelegate(this)
        seekDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        overlayDelegate = PlaybackSimpleDelegate(this)
        overlayDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        tabDelegate = PlaybackTabDelegate(this)
        // The tab delegate is set up through setupTabs with a profile callback rather than
        // bindView.
        tabDelegate?.setupTabs(findViewById<VideoDragLayout>(R.id.video_drag_layout), PlaybackProfileCallback(this))

        audioDelegate = PlaybackEmotionDelegate(this)
        audioDelegate?.bindView(findViewById<VideoDragLayout>(R.id.video_drag_layout))

        // Must run before startPlayback, which reads autoNext, playbackEntity and deepLinkVid.
        parseIntent(intent)


        findViewById<VideoDragLayout>(R.id.video_drag_layout).setDragListener(VideoDragCallback(this))

        // The controller drives the VideoPlayer singleton and is told that a resume is pending
        // before playback starts.
        VideoPlayer.getInstance().setAutoRecord(true)
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).setPlayerControl(VideoPlayer.getInstance())
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).setResumePending(true)
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).setPortraitDelegate(portraitFullScreenDelegate)

        // From here on, texture surface events can trigger applyPlaybackState.
        findViewById<PlaybackTextureController>(R.id.playback_texture).addListener(textureListener)

        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).addListener(PlayerControllerCallback(this))

        playbackFragment?.setPlayer(VideoPlayer.getInstance())

        updateDeepLinkLoading()


        // enterFrom 1 marks a start from onCreate; onNewIntent passes 2.
        playbackManager.startPlayback(autoNext, 1, playbackEntity, deepLinkVid)

        // Kept in a field so onDestroy can remove this exact instance from the singleton player.
        playerListener = object : PlaybackPlayerCallbacks.PlayerListener {
            override fun onPlaybackInfoLoaded(entity: PlayBackEntity) {

            }
            override fun onPrepared(player: IMediaPlayer?) {
                // Records the current vid as played, or "" when the entity or its vid is null.
                infoDelegate?.addPlayedVid(playbackEntity?.vid ?: "")
            }
            override fun onCompletion(player: IMediaPlayer?) {
            }

            override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int, obj: Any?) {
                // Only the rendering-start info is handled. It starts progress updates and, while
                // the activity is resumed, rebinds the surface to an off-screen wrapper.
                if (what != IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) return
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.scheduleProgressUpdate()
                if (isResumed)
                    bindTextureToPlayer()
            }

            override fun onError(player: IMediaPlayer?, framework_err: Int, impl_err: Int) {
            }

            override fun onVideoSizeChanged(player: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                updateVideoSize(this@PlaybackVideoActivity, width, height, sarNum, sarDen)
            }

            override fun onQualityChanged(quality: Int) {
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.onPlayerStateChanged(quality)
            }

            // Gives the texture's current surface to the off-screen wrapper, but only when that
            // surface is not null.
            override fun onPlayStateChanged() {
                findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
                    val surface = findViewById<PlaybackTextureController>(R.id.playback_texture).surface
                    if (surface != null) {
                        OffScreenPlayerWrapper.getInstance().setSurface(findViewById<PlaybackTextureController>(R.id.playback_texture).surface)
                    }
                }
            }

            // Forwards the value to the texture's setVideoRotation.
            override fun onSpeedChanged(i: Float) {
                findViewById<PlaybackTextureController>(R.id.playback_texture)?.setVideoRotation(i)
            }
        }


        // infoDelegate and seekDelegate receive player callbacks as well; all three registrations
        // are removed in onDestroy.
        VideoPlayer.getInstance().addListener(playerListener)

        VideoPlayer.getInstance().addListener(infoDelegate)
        VideoPlayer.getInstance().addListener(seekDelegate)
    }

    override fun onDestroy() {
        // Player listeners are removed first so the singleton stops calling into this activity's
        // views. The texture is then released and its listener removed before the controller is
        // reset.
        PlaybackEventHandler.getInstance().stop()
        ScreenCastManager.getInstance().stopListening()

        VideoPlayer.getInstance().removeListener(playerListener)
        VideoPlayer.getInstance().removeListener(infoDelegate)
        VideoPlayer.getInstance().removeListener(seekDelegate)

        findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
            release()
            removeListener(textureListener)
        }
        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.apply {
            resetViews()
        }
        super.onDestroy()
        // Cleared only after super.onDestroy, so isActiveState stays true during the base class
        // teardown.
        sActive = false
    }

    /**
     * Replaces entity, vid and autoNext with the new intent's values and restarts playback with
     * enterFrom 2.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)

        playbackManager.startPlayback(autoNext, 2, playbackEntity, deepLinkVid)

        updateDeepLinkLoading()
    }

    override fun onResume() {
        super.onResume()

        // An off-screen wrapper is rebound through bindTextureToPlayer; otherwise the player gets
        // the texture's surface directly.
        findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
            //bind surface to player
            val wrapper = OffScreenPlayerWrapper.getInstance()
            if (wrapper.isOffScreen) {
                bindTextureToPlayer()
            } else {
                VideoPlayer.getInstance().setSurface(findViewById<PlaybackTextureController>(R.id.playback_texture).surface)
            }
        }

        // Restarts the player only when it has an entity, its lastAction is 6 and it is paused;
        // every other state is only logged.
        if (VideoPlayer.getInstance().entity != null && VideoPlayer.getInstance().lastAction == 6 && VideoPlayer.getInstance().isPaused()) {
            Logger.debug("ooo ===============> stopResumeState: restart ${VideoPlayer.getInstance().lastAction}")
            let { VideoPlayer.getInstance().restart() }
        } else {
            Logger.debug("ooo ===============> stopResumeState: ${VideoPlayer.getInstance().lastAction}")
        }

        // Restarts the playback service with the app context if it is not running.
        if (!PlaybackLiveService.isRunning) {
            AppHelper.AppInitHelper.getContext()?.let {
                Logger.debugWithTag("com.ixvivel.android.modules.playback.player_v2.m", "PlaybackLiveService 重启", null)
                PlaybackLiveService.startPlaybackService(it)
            }
        }

        findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
            // This return leaves onResume itself, because apply is inline, so nothing below runs
            // without a surface.
            if (surface == null) {
                return
            }

            // When AutoNextState is enabled and the player is playing, buffering, preparing or
            // prepared, the flag is cleared and the position saved. Audio-only is then turned off,
            // the surface is given to the off-screen wrapper and the controller info is refreshed.
            if (AutoNextState.getInstance().getEnabled() && (let { VideoPlayer.getInstance().isPlayingState() } || let { VideoPlayer.getInstance().isBufferingPlaying() } || let { VideoPlayer.getInstance().isPreparing() } || let { VideoPlayer.getInstance().isPrepared() } )) {
                AutoNextState.getInstance().setEnabled(false)

                VideoPlayer.getInstance().savePosition()

                if (VideoPlayer.getInstance().entity != null) {
                    VideoPlayer.getInstance().entity!!.isAudioOnly = false
                }

                val t = OffScreenPlayerWrapper.getInstance()
                val s = findViewById<PlaybackTextureController>(R.id.playback_texture).surface
                t.setSurface(s)

                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.refreshPlaybackInfo()
            }
        }
    }

    /**
     * Returns early without an entity or a surface. Otherwise it takes one of three paths: the
     * AutoNextState path, a forced reload, or reuse of the current player. Only the last two reach
     * the common tail.
     */
    private fun applyPlaybackState(enterFrom: Int, autoNext: Boolean) {
        val entity = playbackEntity ?: return

        if (!isSurfaceReady) {
            return
        }

        postEvent(EventWrapper(57367, entity))

        // This path copies rotation and speed from the player and turns audio-only off. It then
        // refreshes and returns, so PlaybackEventHandler.start, setPlayBackEntity and setRotation
        // are skipped. The refresh happens even when the player is in none of the four active
        // states.
        if (AutoNextState.getInstance().getEnabled()) {
            if (let { VideoPlayer.getInstance().isPlayingState() } || let { VideoPlayer.getInstance().isBufferingPlaying() } || let { VideoPlayer.getInstance().isPreparing() } || let { VideoPlayer.getInstance().isPrepared() }) {
                AutoNextState.getInstance().setEnabled(false)

                VideoPlayer.getInstance().savePosition()

                VideoPlayer.getInstance().entity!!.isAudioOnly = false
                speed = VideoPlayer.getInstance().rotation
                playbackEntity!!.speed = VideoPlayer.getInstance().speed
                playbackEntity!!.isAudioOnly = false

                findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
                    surface?.let { OffScreenPlayerWrapper.getInstance().setSurface(findViewById<PlaybackTextureController>(R.id.playback_texture).surface) }
                }
            }

            findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.refreshPlaybackInfo()
            return
        }

        // The player is told whether the requested entity equals the one it already holds.
        VideoPlayer.getInstance().setReady(entity == VideoPlayer.getInstance().entity)

        // For enterFrom 1 a reload follows the player's needsRestart. For any other value it
        // happens when the player is not ready. For example, enterFrom 2 with isReady() false
        // gives force = true.
        val force = if (enterFrom == 1) {
            let { VideoPlayer.getInstance().needsRestart() }
        } else {
            !let { VideoPlayer.getInstance().isReady() }
        }

        if (force) {
            AutoNextState.getInstance().reset()
        }

        if (force) {
            // With autoNext, the new entity inherits the player's rotation, speed and audio-only
            // state. Without it, speed becomes 0f and the entity's speed becomes 1.0f.
            if (autoNext) {
                speed = VideoPlayer.getInstance().rotation
                playbackEntity!!.speed = VideoPlayer.getInstance().speed
                playbackEntity!!.isAudioOnly = VideoPlayer.getInstance().isAudioOnly()
            } else {
                speed = 0.0f
                playbackEntity!!.speed = 1.0f
            }
            // The entity is set on the player before the surface goes to the off-screen wrapper.
            VideoPlayer.getInstance().setEntity(playbackEntity)
            findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
                surface?.let { OffScreenPlayerWrapper.getInstance().setSurface(findViewById<PlaybackTextureController>(R.id.playback_texture).surface) }
            }

            findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.apply {
                refreshPlaybackInfo()
                // After a forced reload, controls are shown for audio-only entries but not
                // explicitly hidden for video.
                if (playbackEntity!!.isAudioOnly) {
                    postControlsShown()
                }
            }
        } else {
            // The player keeps its current media, so the entity takes over the player's rotation,
            // speed and audio-only state. The surface is rebound to whichever target is active.
            speed = VideoPlayer.getInstance().rotation
            playbackEntity!!.speed = VideoPlayer.getInstance().speed
            playbackEntity!!.isAudioOnly = VideoPlayer.getInstance().isAudioOnly()
            findViewById<PlaybackTextureController>(R.id.playback_texture)?.apply {
                if (surface != null) {
                    if (OffScreenPlayerWrapper.getInstance().isOffScreen) {
                        bindTextureToPlayer()
                    } else {
                        let { VideoPlayer.getInstance().setSurface(findViewById<PlaybackTextureController>(R.id.playback_texture).surface) }
                    }
                }
            }

            // Controls stay shown for audio-only entries and are hidden for video.
            findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.apply {
                refreshPlaybackInfo()
                if (playbackEntity!!.isAudioOnly) {
                    postControlsShown()
                } else {
                    postControlsHidden()
                }
            }
        }

        // Runs after both the forced and reuse paths. The event handler learns whether playback
        // was reloaded, and the rotation is applied and announced.
        PlaybackEventHandler.getInstance().start(force, playbackEntity)
        playbackFragment?.setPlayBackEntity(playbackEntity)
        VideoPlayer.getInstance().setRotation(speed)
        VideoPlayer.getInstance().notifyRotation(speed)
    }

    /**
     * Overwrites all three fields on every call. A missing extra gives a null entity, a "" vid and
     * a false autoNext. An intent without extras gives null for all three.
     */
    private fun parseIntent(intent: Intent?) {
        playbackEntity = intent?.extras?.get("playbackItem") as? PlayBackEntity
        deepLinkVid = intent?.extras?.getString("deep_link_vid", "")
        autoNext = intent?.extras?.getBoolean("autoNext", false)
    }

    /**
     * Dispatches bus events by code; events are ignored before creation and when null.
     */
    override fun onLifecycleEvent(event: EventWrapper<*>?) {
        if (!isCreated) return
        if (event == null) return

        val eventCode = event.eventCode
        when {
            eventCode == null -> Unit
            // Type 1 does nothing. Type 0 shows the resume tip only while the player is playing or
            // buffering. Any other type is ignored.
            eventCode == 40986 -> {
                val networkType = NetworkUtils.getNetworkType(this)
                if (networkType != 1) {
                    if (networkType == 0) {
                        if (!VideoPlayer.getInstance().isPlayingState() && !VideoPlayer.getInstance().isBufferingPlaying()) {
                            return
                        }
                        findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.showResumeTip()
                    }
                }
            }
            eventCode == 36866 -> {
                VideoPlayer.getInstance().refreshPlayer()
            }
            eventCode == 36867 -> Unit
            eventCode == 57372 -> {
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).updateAudioOnlyState()
            }
            // The share dialog gets the current entity and a flag that is true when arg1 is 1.
            eventCode == 28715 -> {
                if (miniWindowDelegate != null) {
                    miniWindowDelegate?.showShareDialog(playbackEntity, event.arg1 == 1)
                }
            }
            eventCode == 57366 -> {
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.toggleControls()
            }
            eventCode == 28718 -> {
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.toggleAudioOnly()
            }
            // Any of the three codes refreshes the screen-cast state.
            eventCode == 28720 || eventCode == 28721 || eventCode == 28722 -> {
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.updateScreenCast()
            }
            // The drag helper is ignored when chat mode is 1 and the controller is not full
            // screen. The controls are hidden either way.
            eventCode == 57368 -> {
                run {
                    if (findViewById<VideoDragLayout>(R.id.video_drag_layout) != null) {
                        findViewById<VideoDragLayout>(R.id.video_drag_layout).setIgnoreDragHelper(getTheaterModeState().getChatMode() == 1 && !isControlsShown())
                    }
                    findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.setControlsVisible(false)
                }
            }
            eventCode == 57375 -> {
                // The event data must be a PlayBackEntity; the unchecked cast throws for any other
                // type.
                val entity = event.data as PlayBackEntity

                if (findViewById<View>(R.id.deep_link_loading) != null) {
                    findViewById<View>(R.id.deep_link_loading).visibility = View.GONE
                }
                // The controller, the field and the theater state are all updated before
                // applyPlaybackState, which reads playbackEntity. The entity's own enterFrom and
                // autoNext == 1 choose the path.
                findViewById<PlaybackVideoPlayerController>(R.id.playback_controller)?.setPlaybackEntity(entity)
                playbackEntity = entity
                getTheaterModeState().setPlayBackEntity(playbackEntity)

                applyPlaybackState(entity.enterFrom, entity.autoNext == 1)
            }

            // No entity could be loaded. The loading view is hidden, the not-exist toast is shown
            // and the screen closes.
            eventCode == 57374 -> {
                if (findViewById<View>(R.id.deep_link_loading) != null) {
                    findViewById<View>(R.id.deep_link_loading).visibility = View.GONE
                }
                ToastUtils.showToast(baseActivity, getStringById(R.string.local_video_not_exist))
                finish()
            }

            // Hides the video-enhance red points when the controller view exists.
            eventCode == 8387 -> {
                if (findViewById<PlaybackVideoPlayerController>(R.id.playback_controller) != null) {
                    findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).hideVideoEnhanceRedPoints()
                }
            }
        }
    }

}
