package com.ixvivel.android.modules.setting.luckdraw

/**
 * Observer of the "Participated" list. Status 1 is a first page loaded, 2 a later page and 3 a
 * failed load; each ends the refresh or load-more that asked for it.
 */
class LuckyDrawObserverImpl(val owner: LuckDrawFragment) : LuckyDrawController.LuckyDrawObserver {
    fun onStatusChanged(status: Int) {
        when (status) {
            1 -> owner.refreshLoadMoreWrapper.finishRefresh()
            2 -> owner.refreshLoadMoreWrapper.resetLoadMore()
            3 -> {
                owner.refreshLoadMoreWrapper.finishRefresh()
                owner.refreshLoadMoreWrapper.resetLoadMore()
                if (owner.items.isEmpty()) {
                    owner.showRetry()
                }
            }
        }
    }
}
