/*
 * Routes the play-next layer's back and open-playback events to the playback video activity.
 */
package com.ixvivel.android.modules.playback

import com.pribevel.base.protocol.entity.PlayBackEntity
import com.ixvivel.android.modules.playback.delegate.PlayNextLayer

class PlaybackVideoDelegateCallback(private val activity: PlaybackVideoActivity) : PlayNextLayer.PlayNextCallback {

    override fun onBack() {
        activity.onBackPressed()
    }

    override fun openPlayback(entity: PlayBackEntity?) {
        // A null entity is ignored, so nothing opens.
        if (entity != null) {
            PlaybackVideoActivity.startWithEntity(activity.getCurrentActivity(), entity, true)
        }
    }
}
