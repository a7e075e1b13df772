/*
 * Tracks paging for the current user's lucky-draw join history: loadPage and reload send page and
 * pageSize through LuckyDrawProtocol with a LuckyDrawRequestCallback bound to this controller.
 * That callback writes status and participants back here, then calls notifyResult and nextPage, so
 * page advances only after a success. The attached observer receives each result until
 * detachObserver clears it.
 */
package com.ixvivel.android.modules.setting.luckdraw

import app.session.UserSession
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateEntity

class LuckyDrawController {
    var observer: LuckyDrawObserver? = null
        private set
    var participants: List<LuckyDrawParticipateEntity> = ArrayList()

    private val pageSize = 20
    var page = 1
        private set
    /**
     * Stays -1 until a response arrives; the callback sets 1 for a first-page success, 2 for a
     * later page and 3 on failure.
     */
    var status = -1

    private val protocol = LuckyDrawProtocol()

    private var empty = false

    fun loadPage() {
        protocol.fetchJoinHistory(UserSession.getUserId(),
                pageSize,
                page,
                LuckyDrawRequestCallback(this))
    }

    fun nextPage() {
        page++
    }

    fun reload() {
        page = 1
        protocol.fetchJoinHistory(UserSession.getUserId(),
                pageSize,
                page,
                LuckyDrawRequestCallback(this))
    }

    fun detachObserver() {
        observer = null
    }

    internal fun notifyResult(newParticipants: List<LuckyDrawParticipateEntity>) {
        // An empty page means there is nothing more to load
        empty = !(newParticipants.size > 0)
        observer?.let {
            (it as LuckyDrawObserverImpl).owner.refreshLoadMoreWrapper.setLoadMoreEnabled(empty)
        }
    }

    fun attachObserver(observer: LuckyDrawObserver) {
        this.observer = observer
    }

    interface LuckyDrawObserver
}
