/*
 * Applies a join-history response to the controller and, when an observer is attached, to its
 * owner's list. On success it sets status, appends the page to owner.items, shows the empty or
 * content state, then lets the controller update load-more and advance page. A failure only sets
 * status 3 and notifies, leaving page unchanged so the next request asks for the same page.
 */
package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateEntity

class LuckyDrawRequestCallback(private val controller: LuckyDrawController) : LuckyDrawProtocol.JoinHistoryCallback {
    override fun onSuccess(results: List<LuckyDrawParticipateEntity>) {
        controller.status = if (controller.page==1) 1 else 2
        controller.participants = results
        controller.observer?.let {
            (it as LuckyDrawObserverImpl).onStatusChanged(controller.status)
        }
        controller.observer?.apply {
            val mutableList = controller.participants
            val owner = (this as LuckyDrawObserverImpl).owner
            owner.items.addAll(mutableList)
            owner.adapter.notifyDataSetChanged()
            // Checks the accumulated list rather than this page, so an empty later page still
            // shows content.
            if (owner.items.size == 0) {
                owner.showEmpty()
            } else {
                owner.showContent()
            }
        }
        controller.notifyResult(results)
        controller.nextPage()
    }

    override fun onFailure(entity: FailEntity?) {
        controller.status  = 3
        controller.observer?.let {
            (it as LuckyDrawObserverImpl).onStatusChanged(controller.status)
        }
    }
}
