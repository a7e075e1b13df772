/*
 * Binds recommended videos shown with a video's comments, filling cover, title, view count,
 * publish date and duration for each row.
 */
package com.ixvivel.android.modules.video.momentv2.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import app.util.CommonUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.base.DispatcherUrls

class GameVideoRecommendAdapter : BaseQuickAdapter<ShortVideoItem, BaseViewHolder>(R.layout.nn_layout_video_comment_recommend_video_item) {
    override fun convert(helper: BaseViewHolder, item: ShortVideoItem) {
        // setGone with true shows the view, so the recommendation tip appears only on the row at
        // adapter position 0.
        helper.setGone(R.id.tv_video_recommend_tip, helper.adapterPosition == 0)

        val manager = AppHelper.getImageLoader()
        // Here the empty-string fallback applies to the resolved URL, while the raw video_pic,
        // possibly null, is passed straight to resolveImageDlUrl.
        val url = DispatcherUrls.resolveImageDlUrl(item.video_pic) ?: ""
        manager.displayFallbackImage(
                url,
            helper.getView<ImageView>(R.id.iv_video_comment_recommend_cover),
            R.drawable.nn_live_rounded_cover_default_for_big)
        // A view count of zero or below is shown as 0.
        helper.setText(R.id.tv_video_recommend_video_title, item.title ?: "")
                .setText(R.id.tv_video_recommend_video_viewer, if (item.view_nums > 0) CommonUtils.formatCount(item.view_nums) else "0")
                .setText(R.id.tv_video_recommend_video_time, CommonUtils.formatDate(item.publish_time))
                .setText(R.id.tv_length, ScreenUtils.formatDurationLabel(CommonUtils.formatDurationShort(item.duration)))
    }
}
