/*
 * Holds the paging state for the initiated list and sends history requests. Each request carries a
 * new InitiateListCallback bound to this presenter, which writes position, initiateList and page
 * back into it. page changes only through incrementPage after a successful reply, or through
 * refresh, which resets it to 1. The observer is typed as an empty interface, and its users cast
 * it to LuckDrawTabActionListener.
 */
package com.ixvivel.android.modules.setting.luckdraw

import app.session.UserSession
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity

/**
 * Presenter for Lucky Draw "Initiated" list.
 */
class InitiateListPresenter {
    interface InitiateListObserver

    private val pageSize = 20

    var initiateList: List<LuckyDrawInitiateEntity> = ArrayList()
    var page = 1
        private set
    /**
     * Stays at -1 until the first reply, then takes the 1, 2 or 3 set by InitiateListCallback.
     */
    var position = -1
    private var lastPageEmpty = false
    private val protocol = LuckyDrawProtocol()

    var observer: InitiateListObserver? = null

    fun loadNextPage() {
        val userId = UserSession.getUserId()
        // Requests the current page without advancing it. The page moves only when a reply
        // arrives, so two calls before a reply ask for the same page.
        protocol.fetchInitiateHistory(userId, pageSize, page, InitiateListCallback(this))
    }

    fun incrementPage() {
        page++
    }

    fun refresh() {
        page = 1
        val userId = UserSession.getUserId()
        protocol.fetchInitiateHistory(userId, pageSize, page, InitiateListCallback(this))
    }

    fun clearObserver() {
        observer = null
    }

    internal fun handlePageResult(list: List<LuckyDrawInitiateEntity>) {
        lastPageEmpty = !(list.isNotEmpty())
        observer?.also{
            val fragment = (it as LuckDrawTabActionListener).owner
            fragment.refreshLoadMoreWrapper.setLoadMoreEnabled(lastPageEmpty)
        }
    }
}
