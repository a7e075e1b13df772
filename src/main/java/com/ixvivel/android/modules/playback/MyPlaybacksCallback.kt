package com.ixvivel.android.modules.playback

import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.modules.profile.entity.PlayBackList
import com.ixvivel.android.protocols.PlaybackProtocol

class MyPlaybacksCallback(private val activity: MyPlaybacksActivity) :
    PlaybackProtocol.Callback2{


    override fun onSuccess(t: Any?) {
        // Throws ClassCastException if the result is not a PlayBackList.
        t as PlayBackList
        // An empty page ends paging; the page counter only advances after a non-empty page.
        activity.setHasMore(t.models.size > 0)
        val tempList: List<PlayBackEntity> = t.models
        activity.addNewItems(tempList)
        if (activity.getHasMore()) {
            activity.setPage(activity.getPage() + 1)
            activity.onLoadMoreComplete()
        } else {
            activity.disableLoadMoreStatic()
        }
    }

    override fun onFailure(entity: FailEntity?) {
        activity.onLoadMoreFail()
    }

}
