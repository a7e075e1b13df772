package com.ixvivel.android.modules.playback

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.PlaybackProtocol

class HideStatusCallback(private val status: Int, private val listener: HideStatusItemClickListener) : PlaybackProtocol.Callback2 {


    /**
     * Applies the requested status to whichever entity is selected now, then refreshes the list.
     */
    override fun onSuccess(t: Any?) {
        t as Int?
        listener.activity.getSelectedEntity()?.hide_status = status
        listener.activity.notifyAdapterChanged()
    }

    override fun onFailure(entity: FailEntity?) {
        entity?.let {
            listener.activity.showLongToast(it.message)
        }
    }

}
