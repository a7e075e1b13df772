package com.ixvivel.android.modules.setting.luckdraw

/**
 * Observer of the "Initiated" list. Position 1 is a first page loaded, 2 a later page and 3 a
 * failed load; each ends the refresh or load-more that asked for it.
 */
class LuckDrawTabActionListener(val owner: InitiateListFragment) : InitiateListPresenter.InitiateListObserver {
    fun onPositionChanged(position: Int) {
        when (position) {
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
