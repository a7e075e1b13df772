/*
 * Handles taps on child views of comment rows in GameVideoDetailActivity. Like and delete actions
 * are wrapped in LoginActivity.startLoginWithCallback and run from its callback. Avatar, body and
 * reply-count taps call the activity directly.
 */
package com.ixvivel.android.modules.video.momentv2.view

import android.view.View
import app.util.text.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.modules.login.LoginActivity

internal class GameVideoChildClickListener constructor(private val activity: GameVideoDetailActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, childView: View, i: Int) {
        when (childView.id) {
            // The like area and the like icon both lead to the same handler with the tapped
            // position.
            R.id.cl_video_comment_like, R.id.iv_video_comment_like -> {
                //点赞
                LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "", object : EntityCallback {
                    override fun invoke() {
                        activity.onCommentLikeClicked(childView, i)
                    }
                })
            }
            R.id.iv_comment_delete -> {
                //删除评论
                LoginActivity.startLoginWithCallback(activity.getCurrentActivity(), "", object : EntityCallback {
                    override fun invoke() {
                        // The item is looked up when the callback runs, not at tap time, so
                        // position i is read against the adapter's data at that moment.
                        val item = activity.getCommentAdapterOf().getItem(i)
                        val commentId = item?.videoComment?.comment_id
                        // Deletes only when the item, its comment and a non-empty id are all
                        // present.
                        if (item?.videoComment != null && StringUtil.isNotEmpty(commentId)) {
                            activity.deleteCommentFrom(commentId!!, item.layer)
                        }
                    }
                })
            }
            R.id.tv_video_comment_avatar -> {
                //点击第一条评论头像区域
                activity.onCommentItemSelected(activity.getCommentAdapterOf().getItem(i))
            }
            R.id.tv_video_comment_detail -> {
                //点击第一条评论内容区域
                activity.openCommentReply(i, true)
            }
            R.id.tv_video_comment_reply_count -> {
                //点击第一条评论评论回复框
                activity.openCommentReply(i, false)
            }
        }
    }
}
