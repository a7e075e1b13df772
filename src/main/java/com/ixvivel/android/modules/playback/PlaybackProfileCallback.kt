/*
 * Lets the profile fragment's video filter defer to the activity's info delegate.
 */
package com.ixvivel.android.modules.playback

import com.pribevel.base.protocol.entity.PlayBackEntity
import com.ixvivel.android.modules.playback.fragment.PlaybackProfileFragment

class PlaybackProfileCallback(private val activity: PlaybackVideoActivity) : PlaybackProfileFragment.VideoFilter {

    override fun filter(playbackEntity: List<PlayBackEntity>): Boolean {
        // Without a delegate the result defaults to true.
        return activity.getInfoDelegate()?.showNextVideo(playbackEntity) ?: true
    }
}
