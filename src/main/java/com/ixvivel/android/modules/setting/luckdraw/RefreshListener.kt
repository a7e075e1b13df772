package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.base.common.RefreshLoadMoreController

/**
 * Pull to refresh on the "Participated" list: the rows go and page 1 is asked for again.
 */
class RefreshListener(private val fragment: LuckDrawFragment) : RefreshLoadMoreController.RefreshListener {
    override fun onRefresh() {
        fragment.items.clear()
        fragment.adapter.notifyDataSetChanged()
        fragment.presenter.reload()
    }
}
