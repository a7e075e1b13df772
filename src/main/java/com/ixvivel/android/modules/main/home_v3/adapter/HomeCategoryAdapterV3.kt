/*
 * Binds channel entries to the category list item layout through the BaseQuickAdapter base, which
 * calls convert once for each item it binds. For every item, convert sets the horizontal margins
 * by position, tags the item view for recommendation statistics, loads the channel icon with a
 * default drawable, and fills in the name and the viewer count. The name comes from the entry's
 * language list through HomeLiveRoomAdapterV3.resolveLanguageText.
 */
package com.ixvivel.android.modules.main.home_v3.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelEntityV3
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class HomeCategoryAdapterV3 : BaseQuickAdapter<HomeChannelEntityV3, BaseViewHolder> {
    /**
     * Starts with an empty mutable list so items can be supplied to the base adapter later.
     */
    constructor() : this(datas = arrayListOf())

    constructor(datas: List<HomeChannelEntityV3>) : super(R.layout.nn_home_category_list_item, datas)

    override fun convert(helper: BaseViewHolder, item: HomeChannelEntityV3) {
        // Position 0 gets an 8dp start margin and every other position gets 3dp, with 3dp at the
        // end in both cases; both branches set both margins because a recycled view keeps whatever
        // it was given last.
        if(helper.adapterPosition == 0) {
            val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginStart = ScreenUtils.dp2px(AppInitHelper.getContext(), 8f)
            params.marginEnd = ScreenUtils.dp2px(AppInitHelper.getContext(), 3f)
            helper.itemView.layoutParams = params
        } else {
            val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginStart = ScreenUtils.dp2px(AppInitHelper.getContext(), 3f)
            params.marginEnd = ScreenUtils.dp2px(AppInitHelper.getContext(), 3f)
            helper.itemView.layoutParams = params
        }
        // The adapter position is passed as a string, for example "0" for the first item.
        RecommendStatisticManager.getInstance().tagView(helper.itemView, "1", "", item, helper.adapterPosition.toString())
        // 分类图标
        val url = DispatcherUrls.resolveFileUrl(item.channel_icon ?: "")
        AppInitHelper.getImageLoader().displayLoadingImage(url, helper.getView<ImageView>(R.id.iv_category_top), R.drawable.nn_home_category_default)
        // 分类名称、viewer 数量
        helper.setText(R.id.tv_home_category_name, HomeLiveRoomAdapterV3.resolveLanguageText(item.lang))
            .setText(R.id.tv_viewer_count, item.total_viewers.toString())
    }

}
