package com.ixvivel.android.modules.playback

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.PlaybackProtocol

class HideStatusCallback(private val status: Int, private val listener: HideStatusItemClickListener) : PlaybackProtocol.Callback2<Int> {

    private val targetEntity = listener.activity.selectedEntity


    /**
     * Applies the requested status to the entity that was selected when the request was made, then refreshes the list.
     */
    override fun onSuccess(t: Int) {
        targetEntity?.hide_status = status
        listener.activity.notifyPlaybackListChanged()
    }

    override fun onFail(entity: FailEntity?) {
        entity?.let {
            listener.activity.showLongToast(it.message)
        }
    }

}
