/*
 * Plays the video held by the shared ShortVideoPlayer singleton in an immersive full-screen view.
 * onCreate reads a ShortVideoItem from the "video_item" extra and closes at once if there is none;
 * otherwise it registers its texture and player view with the singleton, and onDestroy unregisters
 * and releases them. An OrientationListener watches the device's tilt; when auto-rotate is on and
 * the player is not locked, settling at 0 or 180 degrees posts a delayed message whose handler
 * calls onControlsShown, which closes the screen. The screen also closes on pause, when controls
 * are shown and when playback starts.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.widget.Toast
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.pribevel.common.utils.ToastUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.main.short_video_v2.interfaces.ControlsVisibilityListener
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController
import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import kotlinx.android.synthetic.main.activity_test_full_screen.*

class FullScreenVideoActivity : BaseActivity(), IShortVideoPlayerController.PlayerActionListener, ControlsVisibilityListener {

    // Message id for the delayed close sent by OrientationListener and handled in handler.
    private val messageWhat = 3002
    private var orientationListener: OrientationListener? = null
    // Runs on the main looper. Only messageWhat triggers onControlsShown, and every message is
    // reported as handled.
    private val handler = WeakHandler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (messageWhat == msg.what) {
            onControlsShown()
        }
        true
    })
    // The first onResume follows onCreate's setup and is skipped; later resumes restart the player
    // if it is paused.
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = baseActivity
        orientationListener = OrientationListener(context)
        // The listener is enabled only when the sensor can report orientation; onDestroy uses the
        // same check before disabling it.
        if (orientationListener != null && orientationListener!!.canDetectOrientation()) {
            orientationListener?.enable()
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val extras = intent.extras
        var item: ShortVideoItem? = null
        if (extras != null) {
            item = extras.getParcelable<ShortVideoItem>("video_item")
        }
        if (item != null) {
            // When the player is paused, its current frame is set as the cover so the view shows
            // that frame until playback resumes.
            if (ShortVideoPlayer.getInstance().isPaused) {
                full_screen_player_view.setCoverBitmap(ShortVideoPlayer.getInstance().currentFrame)
            }
            full_screen_player_view.bindVideo(item, true)
            full_screen_player_view.setPlayer(ShortVideoPlayer.getInstance())
            full_screen_player_view.showLoadingState()
            // These registrations on the singleton must be undone in onDestroy, or the player
            // keeps driving views of a finished activity.
            ShortVideoPlayer.getInstance().addTextureController(full_screen_texture)
            ShortVideoPlayer.getInstance().addController(full_screen_player_view)
            // The surface takes the item's own width and height.
            full_screen_texture.setSurfaceSize(item.width, item.height)
            PlaybackUtils.enterFullscreen(this)
            full_screen_texture.setDisplayMode(11)
            full_screen_player_view.onOrientationAction(11)
            full_screen_player_view.setControlsVisibilityListener(this)
            full_screen_player_view.setPlayerActionListener(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Controllers are removed from the singleton before the views are released, and then the
        // singleton's surface is refreshed.
        ShortVideoPlayer.getInstance().removeTextureController(full_screen_texture)
        ShortVideoPlayer.getInstance().removeController(full_screen_player_view)
        full_screen_player_view.release()
        full_screen_texture.release()
        ShortVideoPlayer.getInstance().refreshSurface()

        // Drops any pending delayed close so the handler cannot call finish after destroy.
        handler.removeCallbacksAndMessages(null)

        if (orientationListener != null && orientationListener!!.canDetectOrientation()) {
            orientationListener!!.disable()
        }
        orientationListener = null
    }


    override fun onPause() {
        super.onPause()
        // Any pause, such as going to the background, closes the full-screen view instead of
        // keeping it.
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            if (ShortVideoPlayer.getInstance().isPaused) {
                // Restarts playback only when returning to this screen after the first resume, and
                // only if the player is paused.
                ShortVideoPlayer.getInstance().resumePlayback()
            }
        }
    }

    override fun onControlsShown() {
        // Also reached when the orientation message fires, so turning the device to 0 or 180
        // degrees leaves full screen.
        finish()
    }

    override fun onControlsHidden() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_full_screen
    }

    override fun onBuffering() {
        ToastUtils.showToast(this@FullScreenVideoActivity, R.string.playbacks_flow_tip2_title1, Toast.LENGTH_SHORT)
    }

    override fun onRetry() {
        ToastUtils.showToast(this@FullScreenVideoActivity, R.string.playbacks_play_error, Toast.LENGTH_SHORT)
    }

    // Playback start closes the screen in the same way as onControlsShown.
    override fun onPlayStart() {
        finish()
    }

    override fun onPlayComplete() {
    }

    override fun onError() {
    }

    override fun onSeek(position: Long) {
    }

    private inner class OrientationListener internal constructor(context: Context) : OrientationEventListener(context) {
        private var lastOrientation: Int = 0
        private var lastChangeTime: Long = 0

        /**
         * Changes are accepted at most once per 1000 ms; a new rotation of 0 or 180 replaces any
         * pending close message with one due in 500 ms.
         */
        override fun onOrientationChanged(orientation: Int) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat, so no rotation is derived
            // from it.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
            if (!shouldAutoRotate(this@FullScreenVideoActivity)) return
            // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, 300 gives 345 / 90 = 3,
            // so 270, and 330 gives 4 * 90 = 360, which % 360 turns into 0.
            val rotation = (orientation + 45) / 90 * 90 % 360
            if (lastOrientation != rotation) {
                val timeDelta = System.currentTimeMillis() - lastChangeTime
                if (timeDelta >= 1000) {
                    lastOrientation = rotation
                    lastChangeTime = System.currentTimeMillis()
                    if (lastOrientation != 90 && lastOrientation != 270) {
                        handler.removeMessages(messageWhat)
                        handler.sendEmptyMessageDelayed(messageWhat, 500)
                    }
                }
            }
        }
    }

    /**
     * 检测是否自动旋转
     */
    private fun shouldAutoRotate(activity: FullScreenVideoActivity): Boolean {
        // True only when system auto-rotate is on and the player view is not locked.
        return (ScreenUtils.isAutoRotateEnabled(activity.baseActivity)
                && !activity.full_screen_player_view.isLocked())
    }

}
