/*
 * Binds short video items, choosing a layout by item type: two card layouts share one path, and a
 * grid layout takes another. Card rows scale the cover to fit 150 dp by aspect ratio and load the
 * cover and avatar. They fill author, level, medals, badge, title, age and counts, then register
 * child click ids. Grid rows show only the cover and view count.
 */
package com.ixvivel.android.modules.video.momentv2.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import app.util.CommonUtils
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.helper.medalres.MedalResManager
import com.ixvivel.android.common.view.MedalsView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.pribevel.common.utils.ScreenUtils

class FollowVideoAdapter(
        isGrid: Boolean = false,
        dataList: ArrayList<ShortVideoItem?> = ArrayList<ShortVideoItem?>()
) : BaseMultiItemQuickAdapter<ShortVideoItem, BaseViewHolder>(dataList) {

    /**
     * Types 1 and 2 share the card binding path in convert; type 3 uses the grid path.
     */
    init {
        addItemType(1, R.layout.nn_follow_video_game_list_item)
        addItemType(2, R.layout.nn_follow_video_show_list_item)
        addItemType(3, R.layout.nn_my_video_grid_list_item)
    }

    override fun convert(helper: BaseViewHolder, item: ShortVideoItem) {
        if (helper.itemViewType != 3) {
            val manager = AppHelper.getImageLoader()
            // A ratio above 1 counts as landscape; an exact square such as 200x200 goes to the
            // portrait branch.
            val ratio = item.width.toFloat() / item.height
            //横版
            if (ratio > 1) {
                // Example: a 300x200 video gives ratio 1.5, so the cover becomes 150 dp wide and
                // 100 dp high; widths up to 150 leave the cover's layout params unchanged.
                if (item.width > 150) {
                    (helper.getView<View>(R.id.iv_follow_video_cover)).let {
                        val layoutPara = it.layoutParams
                        layoutPara.width = ScreenUtils.dp2px(mContext, 150f)
                        layoutPara.height = ScreenUtils.dp2px(mContext, (150f / ratio).toFloat())
                        it.layoutParams = layoutPara
                    }
                }
            } else { // 竖版
                // Example: a 90x160 video gives ratio 0.5625, so the cover becomes 150 dp high and
                // about 84 dp wide.
                if (item.height > 150) {
                    (helper.getView<View>(R.id.iv_follow_video_cover)).let {
                        val layoutPara = it.layoutParams
                        layoutPara.height = ScreenUtils.dp2px(mContext, 150f)
                        layoutPara.width = ScreenUtils.dp2px(mContext, (150f * ratio).toFloat())
                        it.layoutParams = layoutPara
                    }
                }
            }

            manager.displayFallbackImage(DispatcherUrls.resolveImageDlUrl(item.video_pic ?: ""),
                    helper.getView(R.id.iv_follow_video_cover),
                    R.drawable.nn_live_rounded_cover_default)

            // Unlike the cover, the empty-string fallback here applies to the resolved avatar URL,
            // not to the raw field.
            manager.displayImage(DispatcherUrls.resolveImgUrl(item.author_avatar) ?: "",
                    helper.getView(R.id.iv_follow_video_avatar),
                    R.drawable.nn_icon_me_userhead_default)

            helper.setText(R.id.tv_follow_video_anchor_name, item.author_name ?: "")
            helper.setImageBitmap(R.id.iv_follow_video_user_level, LevelBadgeHelper.getCachedLevelBadge(mContext, item.author_level))
            // The medals view is visible only when the item carries medals, and medal bitmaps are
            // fetched only in that case.
            helper.setVisible(R.id.follow_video_medals_view, item.author_medals != null)
            if (item.author_medals != null) {
                val medalBitmaps = MedalResManager.getInstance().getMedalBitmaps(item.author_medals)
                helper.getView<MedalsView>(R.id.follow_video_medals_view).setMedalsDefault(medalBitmaps)
            }

            (helper.getView<ImageView>(R.id.iv_foolow_video_official))?.apply {
                // The official badge takes precedence over the show-candidate badge; with neither,
                // the badge view is removed from layout.
                if (item.isOfficial()) {
                    setImageResource(R.drawable.nn_official_v_icon_32)
                    visibility = View.VISIBLE
                } else if(item.isShowCandidate()) {
                    setImageResource(R.drawable.nn_icon_show_candidate)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // setGone with true makes the view visible, so the title shows only when it is
            // non-empty; is_liked of 0 picks the unliked icon, and any other value picks the liked
            // one.
            helper.setText(R.id.tv_follow_video_text_detail, item.title ?: "")
                    .setGone(R.id.tv_follow_video_text_detail, !TextUtils.isEmpty(item.title))
                    .setText(R.id.tv_follow_video_duration, CommonUtils.formatTimeAgo(item.publish_time))
                    .setImageResource(R.id.iv_follow_video_like,
                            if (item.is_liked == 0) R.drawable.nn_icon_video_follow_unlike else R.drawable.nn_icon_video_follow_like)

            (helper.getView<View>(R.id.iv_follow_video_like)).apply {
                // An INVISIBLE like icon means the like animation view stands in for it; for an
                // unliked item the static icon is restored and the animation view hidden, while a
                // liked item is left as it is.
                if (visibility == View.INVISIBLE) {
                    if (item.is_liked == 0) {
                        helper.setVisible(R.id.iv_follow_video_like, true).setVisible(R.id.svga_follow_video_like, false)
                    }
                }
            }

            // Each id registered here reaches the adapter's item-child click listener, which
            // decides what a tap on like, comment, cover, avatar or more does.
            helper.setText(R.id.tv_follow_video_like_count, CommonUtils.formatCount(item.liked_nums))
                    .setText(R.id.tv_follow_video_comment_count, CommonUtils.formatCount(item.comment_nums))
                    .addOnClickListener(R.id.cl_follow_video_like)
                    .addOnClickListener(R.id.tv_follow_video_comment_count)
                    .addOnClickListener(R.id.rl_follow_video_cover)
                    .addOnClickListener(R.id.iv_follow_video_avatar)
                    .addOnClickListener(R.id.iv_follow_video_more)
        } else {    //我的视频页
            //封面
            AppHelper.getImageLoader()
                    .displayFallbackImage(DispatcherUrls.resolveImageDlUrl(item.video_pic ?: ""),
                            helper.getView(R.id.iv_my_video_grid_cover),
                            R.drawable.nn_live_rounded_cover_default)
            //观看数
            helper.setText(R.id.tv_video_viewer_count,
                    if (item.view_nums > 0) CommonUtils.formatCount(item.view_nums) else "0")
            // Grid rows expose only the cover as a child click target; a view count of zero or
            // below shows as 0.
            helper.addOnClickListener(R.id.iv_my_video_grid_cover)
        }
    }
}
