/*
 * Asks the view's callback for the next page of comments on the current video. An empty id is sent
 * when no video item is set.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.chad.library.adapter.base.BaseQuickAdapter

internal class FirstLayerCommentLoadMoreListener(private val view: FirstLayerCommentView) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        view.callback?.run {
            val itemData = FirstLayerCommentView.getVideoItem(view)

            val videoId = itemData?.v_id ?: ""
            onLoadMoreComments(videoId)

        }
    }
}
