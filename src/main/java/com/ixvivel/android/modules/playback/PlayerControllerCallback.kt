/*
 * Carries the video controller's events back to the playback activity. Orientation changes set the
 * activity's requested orientation, and play-state changes refresh the mini-window share dialog.
 * Restore reattaches the on-screen texture to the shared off-screen player. The mini-window
 * delegate may be null, and then its dialog steps are skipped.
 */
package com.ixvivel.android.modules.playback

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.pribevel.android.R
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.modules.playback.player.PlayerUtils
import com.ixvivel.android.modules.playback.player_v2.IPlaybackVideoPlayerController
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper
import com.ixvivel.android.modules.playback.player_v2.PlaybackTextureController
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController

class PlayerControllerCallback(private val activity: PlaybackVideoActivity) : IPlaybackVideoPlayerController.ControllerListener {


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(newOrientation: Int) {
        val delegate = activity.getMiniWindowDelegate()
        delegate?.dismissShareDialog()

        // Landscape enters fullscreen and then locks to sensor landscape; portrait only locks
        // portrait. Any other value changes nothing beyond the dialog dismissal above.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            PlaybackUtils.enterFullscreen(activity.context)
            PlayerUtils.scanForActivity(activity.context).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            PlayerUtils.scanForActivity(activity.context).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        val delegate = activity.getMiniWindowDelegate()
        delegate?.showShareDialog(activity.getPlaybackEntity(), isPlaying)
    }

    override fun onBack() {
        activity.onBackPressed()
    }

    override fun restorePlayback() {
        // Both the texture view and its surface must exist. Otherwise the player keeps its current
        // surface and the controller info is not refreshed.
        if (activity.findViewById<PlaybackTextureController>(R.id.playback_texture) != null &&
                activity.findViewById<PlaybackTextureController>(R.id.playback_texture).getSurface() != null) {
            OffScreenPlayerWrapper.getInstance()
                    .setSurface(activity.findViewById<PlaybackTextureController>(R.id.playback_texture).getSurface())
            activity.findViewById<PlaybackVideoPlayerController>(R.id.playback_controller).refreshPlaybackInfo()
        }
    }
}
