/*
 * Binds each short video item into a single list layout. It shows cover, title, view count,
 * duration, author avatar and name, like and comment counts, and a like icon chosen by is_liked.
 * It then registers child click ids for the host's item-child click listener.
 */
package com.ixvivel.android.modules.video.momentv2.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import app.util.CommonUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.base.DispatcherUrls

class GameVideoAdapter : BaseQuickAdapter<ShortVideoItem, BaseViewHolder>(R.layout.nn_layout_home_video_list_item) {
    /**
     * Every field is set on each bind, so nothing carries over on recycled holders; view counts of
     * zero or below show as 0, and a missing title or author name becomes empty text.
     */
    override fun convert(helper: BaseViewHolder, item: ShortVideoItem) {
        val manager = AppHelper.getImageLoader()

        //封面
        manager.displayFallbackImage(DispatcherUrls.resolveImageDlUrl(item.video_pic ?: ""),
            helper.getView(R.id.iv_moment_v2_cover),
            R.drawable.nn_live_rounded_cover_default)

        //标题
        helper.getView<TextView>(R.id.tv_anchor_intro).text = item.title ?: ""

        //观看数
        helper.getView<TextView>(R.id.tv_video_viewer_count).text = if (item.view_nums > 0) CommonUtils.formatCount(item.view_nums) else "0"

        //视频时长
        helper.getView<TextView>(R.id.tv_video_duration).text =
            ScreenUtils.formatDurationLabel(CommonUtils.formatDurationShort(item.duration))

        //头像
        manager.displayImage(DispatcherUrls.resolveImgUrl(item.author_avatar ?: ""),
            helper.getView(R.id.iv_author_avatar),
            R.drawable.nn_icon_me_userhead_default)

        //用户名
        helper.getView<TextView>(R.id.tv_video_anchor_name).text = item.author_name ?: ""

        //点赞数
        helper.getView<TextView>(R.id.tv_video_like_count).text = CommonUtils.formatCount(item.liked_nums)

        //评论数
        helper.getView<TextView>(R.id.tv_video_comment).text = CommonUtils.formatCount(item.comment_nums)

        //点赞icon
        helper.getView<ImageView>(R.id.iv_video_like).setImageResource(
            if (item.is_liked == 0) R.drawable.nn_icon_video_not_like else R.drawable.nn_icon_video_already_like
        )

        // While the like animation runs, the static icon is INVISIBLE; rebinding an unliked item
        // restores the icon and hides the animation view, whereas a liked item keeps its current
        // state.
        helper
            .getView<View>(R.id.iv_video_like)
            .apply {
                if (visibility == View.INVISIBLE) {
                    if (item.is_liked == 0) {
                        helper.setVisible(R.id.iv_video_like, true).setVisible(R.id.svga_game_video_like, false)
                    }
                }
            }

        // Taps on the cover frame, comment count, like area, avatar and more button are passed to
        // the item-child click listener.
        helper
            .addOnClickListener(R.id.fl_video_round_angle)
            .addOnClickListener(R.id.tv_video_comment)
            .addOnClickListener(R.id.ly_video_like)
            .addOnClickListener(R.id.iv_author_avatar)
            .addOnClickListener(R.id.iv_video_more)
    }
}
