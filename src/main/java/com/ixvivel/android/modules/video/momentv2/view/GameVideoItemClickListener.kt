/*
 * Opens the reply view for a tapped comment row, the same call a tap on its body makes. Rows whose
 * item type is not 0 are ignored.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class GameVideoItemClickListener constructor(private val activity: GameVideoDetailActivity) :
        BaseQuickAdapter.OnItemClickListener {



    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        val item = activity.getCommentAdapterOf().getData()[i]
        if (item.getItemType() == 0) {
            activity.openCommentReply(i,true)
        }
    }
}
