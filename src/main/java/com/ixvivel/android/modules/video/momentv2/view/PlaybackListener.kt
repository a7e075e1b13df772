package com.ixvivel.android.modules.video.momentv2.view

import com.ixvivel.android.modules.main.player.ShortVideoPlayer
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController

/**
 * Player events of the item playing in the home list: the item keeps its play position, so the
 * detail screen can continue from there, and a retry reloads the shared player.
 */
class PlaybackListener(private val item: ShortVideoItem) : IShortVideoPlayerController.PlayerActionListener {

    override fun onBuffering() {
    }

    override fun onError() {
    }

    override fun onPlayComplete() {
        item.currentPosition = 0
    }

    override fun onPlayStart() {
    }

    override fun onSeek(l: Long) {
        item.currentPosition = l
    }

    override fun onRetry() {
        ShortVideoPlayer.getInstance().reload()
    }
}
