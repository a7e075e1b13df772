package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.base.common.RefreshLoadMoreController

/**
 * Loads the next page of the "Participated" list when the list is scrolled to its end.
 */
class LoadMoreListener(private val fragment: LuckDrawFragment) : RefreshLoadMoreController.LoadMoreListener {
    override fun onLoadMore() {
        fragment.presenter.loadPage()
    }
}
