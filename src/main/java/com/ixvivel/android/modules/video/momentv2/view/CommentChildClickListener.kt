/*
 * Routes taps on a comment row's child views to the owning FirstLayerCommentView. Like taps go to
 * its static like handler. Delete, body and reply-count taps are forwarded to the view's callback
 * with the tapped item, and do nothing when no callback is set.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import app.util.text.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R

internal class CommentChildClickListener(private val view: FirstLayerCommentView) :
        BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                  childView: View, i: Int) {
        when (childView.id) {
            R.id.cl_video_comment_like -> {
                FirstLayerCommentView.onCommentLikeClick(view, childView, i)
            }
            R.id.iv_comment_delete -> {
                // The item, its comment and a non-empty comment id are all required, or the tap is
                // ignored. The item's layer is passed along with the id.
                val item = FirstLayerCommentView.getCommentAdapter(view).getItem(i)
                val commentId = item?.videoComment?.comment_id
                if (item?.videoComment != null && StringUtil.isNotEmpty(commentId)) {
                    view.callback?.run {
                        onCommentDelete(commentId!!, item.layer)
                    }
                }
            }
            R.id.tv_video_comment_avatar -> {

                view.callback?.run {
                    val replay = FirstLayerCommentView.getCommentAdapter(view).getItem(i)
                }
            }
            R.id.tv_video_comment_detail -> {
                view.callback?.run {
                    val comment = FirstLayerCommentView.getCommentAdapter(view).getItem(i)
                    // true marks a tap on the comment body and false a tap on the reply count.
                    // Both pass the same item and position.
                    onCommentClick(comment, i, true)
                }
            }
            R.id.tv_video_comment_reply_count -> {
                view.callback?.run {
                    val comment = FirstLayerCommentView.getCommentAdapter(view).getItem(i)
                    onCommentClick(comment, i, false)
                }
            }
        }
    }
}
