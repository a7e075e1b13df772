/*
 * Receives one page of the activity's playback list, appends it, and updates the activity's paging
 * state.
 */
package com.ixvivel.android.modules.playback

import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.modules.profile.entity.PlayBackList
import com.ixvivel.android.protocols.PlaybackProtocol

class MyPlaybacksCallback(private val activity: MyPlaybacksActivity) :
    PlaybackProtocol.Callback2<PlayBackList> {


    override fun onSuccess(t: PlayBackList) {
        // An empty page ends paging. The page counter advances only after a non-empty page, so a
        // failed load leaves it on the same page.
        activity.hasMore = t.models.size > 0
        val tempList: List<PlayBackEntity> = t.models
        activity.appendNewItems(tempList)
        if (activity.hasMore) {
            activity.page++
            activity.onLoadMoreCompleted()
        } else {
            activity.disableLoadMore()
        }
    }

    override fun onFail(entity: FailEntity?) {
        activity.onLoadMoreFailed()
    }

}
