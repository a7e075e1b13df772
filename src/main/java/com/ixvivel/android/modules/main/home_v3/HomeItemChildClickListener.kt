/*
 * Forwards a child-view click inside a list item to HomeFragmentV3.onChildClick with that view and
 * its position, ignoring which adapter sent it.
 */
package com.ixvivel.android.modules.main.home_v3

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class HomeItemChildClickListener(private val homeFragment: HomeFragmentV3): BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        homeFragment.onChildClick(view, position)
    }
}
