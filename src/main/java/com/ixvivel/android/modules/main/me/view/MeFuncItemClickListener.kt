/*
 * Forwards a tap in the function list to MeFragmentV2.onFuncItemClick with the tapped row's item.
 */
package com.ixvivel.android.modules.main.me.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivel.android.modules.main.me.adapter.MeFuncListItem

internal class MeFuncItemClickListener(val fragment: MeFragmentV2) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // The cast throws if the row's data is not a MeFuncListItem.
        fragment.onFuncItemClick(adapter.getData()[position] as MeFuncListItem)
    }

}
