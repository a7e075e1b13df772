package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.base.common.RefreshLoadMoreController

/**
 * Loads the next page of the "Initiated" list when the list is scrolled to its end.
 */
class LuckDrawRefreshCallback(private val fragment: InitiateListFragment) : RefreshLoadMoreController.LoadMoreListener {
    override fun onLoadMore() {
        fragment.presenter.loadNextPage()
    }
}
