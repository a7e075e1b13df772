/*
 * Routes child-view clicks in the second-layer comment list, by the clicked view's id, to the
 * comment view's callback or to its like handler.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R

class CommentItemClickListener(val commentView: SecondLayerCommentView) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_video_comment_avatar -> {
                // Every branch unwraps commentAdapter with !!, so clicks must not arrive before it
                // is set.
                commentView.callback?.onAdapterBound(commentView.commentAdapter!!.getItem(position))
            }
            R.id.tv_video_comment_detail -> {
                commentView.callback?.let {
                    // Pairs the item at position 0 with the clicked item; a missing item passes
                    // null.
                    val rootComment = commentView.commentAdapter!!.getItem(0)?.videoComment
                    val replacedComment = commentView.commentAdapter!!.getItem(position)?.videoComment
                    it.onCommentReplaced(rootComment, replacedComment)
                }
            }
            R.id.iv_comment_delete -> {
                val item = commentView.commentAdapter!!.getItem(position)
                // Forwards comment_id and layer only when a comment_id is present.
                if (item?.videoComment?.comment_id != null) {
                    commentView.callback?.onReplyPosted(item.videoComment.comment_id, item.layer)
                }
            }
            R.id.cl_video_comment_like -> commentView.onCommentLikeClick(view, position)
        }
    }

}
