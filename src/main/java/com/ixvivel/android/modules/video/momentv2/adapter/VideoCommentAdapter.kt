/*
 * Binds short video comments in three row types: top-level comments, second-level replies and a
 * reply tip row. Comment rows show avatar, name, time, like state and count, text, a reply count,
 * a delete button and an author mark, and they register child clicks. With showReplies false,
 * reply counts are hidden and a head placeholder is shown.
 */
package com.ixvivel.android.modules.video.momentv2.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.network.protocol.GuestInfoManager
import app.util.CommonUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import app.session.UserSession

/**
 *
 * 短视频页面评论相关的Adapter
 */
class VideoCommentAdapter @JvmOverloads constructor(private val showReplies: Boolean = true):
    BaseMultiItemQuickAdapter<VideoCommentItem, BaseViewHolder>(ArrayList<VideoCommentItem?>()) {

    init {
        // 0: 一级评论, 1: 二级评论, 3: 回复提示
        addItemType(0, R.layout.nn_layout_video_comment_master)
        addItemType(1, R.layout.nn_layout_video_comment_responsor)
        addItemType(3, R.layout.nn_layout_video_comment_reply_tips)
    }

    override fun convert(helper: BaseViewHolder, item: VideoCommentItem) {
        // videoComment may be null, and every read of it is null-safe, falling back to empty text
        // or to the current cloud time.
        val videoComment = item.videoComment
        if (helper.itemViewType != 3) {
            AppHelper.getImageLoader()
                .displayImage(DispatcherUrls.resolveImgUrl(videoComment?.user_info?.avatar ?: ""),
                    helper.getView(R.id.tv_video_comment_avatar),
                    R.drawable.nn_icon_me_userhead_default)
            //用户名
            helper.setText(R.id.tv_video_comment_name, videoComment?.user_info?.loginname ?: "")
                //评论创建的时间
                .setText(R.id.tv_video_comment_time, CommonUtils.formatDate(videoComment?.create_ts ?: GuestInfoManager.getCloudTime()))
                //评论的喜欢的icon
                .setImageResource(R.id.iv_video_comment_like, if (videoComment?.is_liked == 1) R.drawable.nn_icon_video_comment_like else R.drawable.nn_icon_video_comment_unlike)
            //点赞有动画，此处处理INVISIBLE状态的icon
            (helper.getView<View>(R.id.iv_video_comment_like)).apply {
                // If the like animation left the icon INVISIBLE, an unliked comment gets its
                // static icon back and the animation view is hidden; a liked one is left alone.
                if (visibility == View.INVISIBLE) {
                    if (videoComment?.is_liked == 0) {
                        helper.setVisible(R.id.iv_video_comment_like, true).setVisible(R.id.svga_comment_video_like, false)
                    }
                }
            }
            //点赞数量
            helper.setText(R.id.tv_video_comment_like_num, CommonUtils.formatCount(videoComment?.liked_nums))
            //评论内容
            helper.setText(R.id.tv_video_comment_detail, videoComment?.body ?: "")

            //回复详情(2级评论没有这个字)
            if (showReplies && helper.itemViewType == 0 && videoComment!= null && videoComment.comment_nums > 0) {
                // The reply count shows only on top-level rows that have at least one reply, and
                // only while showReplies is true; in every other case the view is removed.
                helper.setText(R.id.tv_video_comment_reply_count,
                    mContext.getString(R.string.short_video_reply_count, CommonUtils.formatCount(videoComment.comment_nums)))
                    .setGone(R.id.tv_video_comment_reply_count, true)
            } else {
                helper.setGone(R.id.tv_video_comment_reply_count, false)
            }

            //删除按钮:视频作者或者评论作者
            val isGone = videoComment?.user_info?.user_id == UserSession.getUserId() || videoComment?.content_user_id == UserSession.getUserId()
            // setGone with true shows the view, so the delete button appears only when the current
            // user wrote the comment or owns the commented content.
            helper.setGone(R.id.iv_comment_delete, isGone)

            // These ids reach the item-child click listener, which decides what taps on like,
            // text, reply count, avatar and delete do.
            helper.addOnClickListener(R.id.cl_video_comment_like)
                .addOnClickListener(R.id.tv_video_comment_detail)
                .addOnClickListener(R.id.tv_video_comment_reply_count)
                .addOnClickListener(R.id.tv_video_comment_avatar)
                .addOnClickListener(R.id.iv_comment_delete)
            //评论者即视频作者时展示作者标识
            helper.setGone(R.id.img_publisher_mark, videoComment?.user_id ==  videoComment?.content_user_id)

            //二级评论列表展示头部占位view
            if (!showReplies) {
                (helper.getView<View>(R.id.view_second_comment_head_placeholder))?.apply {
                    // In a list with showReplies false, the head placeholder is made visible, but
                    // only when the layout contains that view.
                    helper.setGone(R.id.view_second_comment_head_placeholder, true)
                }
            }
        } else {
            //评论相应提示区域
            val count = videoComment?.comment_nums ?: 0
            // Tip rows show the formatted reply total, using 0 when the comment is missing.
            helper.setText(R.id.tv_video_comment_tip, mContext.getString(R.string.short_video_reply_count_tip, CommonUtils.formatCount(count)))
        }
    }
}
