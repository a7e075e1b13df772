/*
 * Fills the detail screen's shared state once the winner request finishes. A non-empty list is
 * appended after the header and placeholder, the placeholder is cleared, and the count is stored
 * on the header entity. A null or empty list resets the placeholder, and a failure puts a message
 * into it. Every path ends with notifyDataSetChanged, because the data was changed in place.
 */
package com.ixvivel.android.modules.setting.luckdraw

import app.util.CommonUtils
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawWinnnerEntity

/**
 * Callback to handle winner list callback from [LuckyDrawProtocol].
 */
class WinnerListCallback(private val activity: InitiateDetailActivity) : LuckyDrawProtocol.WinnerListCallback {
    override fun onWinnersLoaded(list: List<LuckyDrawWinnnerEntity>?) {
        if (list != null && list.isNotEmpty()) {
            activity.items.addAll(list)
            activity.loadState.clear()
            activity.initiateHistory.winnersSize = list.size
        } else {
            activity.loadState.reset()
        }
        activity.adapter.notifyDataSetChanged()
    }

    override fun onWinnersFailed(entity: FailEntity?) {
        // Falls back to the server-unavailable string unless the failure carries a message that
        // CommonUtils.isNotEmpty accepts.
        var message = activity.getStringById(R.string.cmm_server_unavailable)
        if (entity != null && CommonUtils.isNotEmpty(entity.message)) {
            message = entity.message
        }
        activity.loadState.message = message
        activity.adapter.notifyDataSetChanged()
    }
}
