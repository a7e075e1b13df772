/*
 * Binds each short video item into a small tile showing the cover, the author avatar and the like
 * count.
 */
package com.ixvivel.android.modules.video.momentv2.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import app.util.CommonUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.base.DispatcherUrls

/**
 * 短视频页面-秀场页adapter
 */
class ShowVideoAdapter : BaseQuickAdapter<ShortVideoItem, BaseViewHolder>(R.layout.nn_layout_home_small_video_list_item) {
    /**
     * A missing cover or avatar field is replaced by an empty string before URL resolution.
     */
    override fun convert(helper: BaseViewHolder, item: ShortVideoItem) {
        // The image loader is fetched once and loads both images; the like icon below is the same
        // fixed drawable for every item, since is_liked is not read here.
        AppHelper.getImageLoader().run {
            //封面
            displayFallbackImage(DispatcherUrls.resolveImageDlUrl(item.video_pic ?: ""),
                    helper.getView(R.id.iv_small_video_pic),
                    R.drawable.nn_live_rounded_cover_default)
            //头像
            displayImage(DispatcherUrls.resolveImgUrl(item.author_avatar ?: ""),
                    helper.getView(R.id.iv_small_video_author_avatar),
                    R.drawable.nn_icon_me_userhead_default)
        }
        (helper.getView<TextView>(R.id.tv_small_video_like_count))?.apply {
            //点赞数
            text = CommonUtils.formatCount(item.liked_nums)
        }
        //点赞icon
        helper.getView<ImageView>(R.id.iv_small_video_like)
                .setImageResource(R.drawable.nn_icon_show_video_list_like)
    }
}
