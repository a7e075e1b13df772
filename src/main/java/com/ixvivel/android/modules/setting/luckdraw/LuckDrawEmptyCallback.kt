package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.base.common.RefreshLoadMoreController

/**
 * Pull to refresh on the "Initiated" list: the rows go and page 1 is asked for again.
 */
class LuckDrawEmptyCallback(private val fragment: InitiateListFragment) : RefreshLoadMoreController.RefreshListener {
    override fun onRefresh() {
        fragment.items.clear()
        fragment.adapter.notifyDataSetChanged()
        fragment.presenter.refresh()
    }
}
