package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A tap on a first-layer comment row opens its replies, without focusing the input.
 */
internal class FirstLayerCommentClickListener(private val view: FirstLayerCommentView) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
        view.callback?.onCommentClick(FirstLayerCommentView.getCommentAdapter(view).getItem(position), position, false)
    }
}
