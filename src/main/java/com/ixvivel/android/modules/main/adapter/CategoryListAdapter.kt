/*
 * Binds channel rows in a list. Each row is tagged with the recommend tracker at its adapter
 * position. It then shows the channel icon, a name chosen from the channel's language entries and
 * the total viewer count. The layout is fixed, so convert is the only step, and it runs each time
 * a row is bound or rebound.
 */
package com.ixvivel.android.modules.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.main.home_v3.adapter.HomeLiveRoomAdapterV3
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.ChannelInfo
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class CategoryListAdapter : BaseQuickAdapter<ChannelInfo, BaseViewHolder>(R.layout.nn_layout_category_list_item) {
    override fun convert(helper: BaseViewHolder, item: ChannelInfo) {
        RecommendStatisticManager.RecommendTracker.getInstance()
            .tagView(helper.itemView, "3", "", item, helper.adapterPosition.toString())

        // A null channel_icon is resolved as an empty path, and the default category drawable
        // shows while the image loads.
        AppHelper.getImageLoader().displayLoadingImage(
            DispatcherUrls.resolveFileUrl(
                item.channel_icon ?: ""
            ),
            helper.getView(R.id.iv_category_large_icon),
            R.drawable.nn_home_category_default
        )
        // Null entries are removed from lang before a name is chosen. A null lang list is passed
        // on as null.
        helper.setText(
            R.id.tv_category_name,
            HomeLiveRoomAdapterV3.resolveLanguageText(item.lang?.filterNotNull())
        )
        helper.setText(R.id.tv_category_viewr_num, "" + item.total_viewers)
    }
}
