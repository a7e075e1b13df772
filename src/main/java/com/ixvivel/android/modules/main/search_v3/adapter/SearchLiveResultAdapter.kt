/*
 * Binds live-room search results to rows: each row is tagged for tracking with its adapter
 * position and the list position held in listPosition, then gets a cover image, a red rounded live
 * tag, intro, name, viewer count and a lucky-draw marker.
 */
package com.ixvivel.android.modules.main.search_v3.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class SearchLiveResultAdapter : BaseQuickAdapter<UserEntity, BaseViewHolder> {
    /**
     * Written from outside through mPositionHolder and read in convert, so rows bound before a
     * change keep the old value in their tag until rebound.
     */
    private var listPosition = 0

    /**
     * The JvmName annotations give Java callers getListPosition and setListPosition instead of the
     * default accessor names.
     */
    @get:JvmName("getListPosition")
    @set:JvmName("setListPosition")
    var mPositionHolder: Int
        get() = listPosition
        set(position) {
            this.listPosition = position
        }

    constructor() : this(ArrayList())

    constructor(datas: List<UserEntity>) : super(R.layout.nn_search_live_list_item, datas) {}

    override fun convert(helper: BaseViewHolder, searchEntity: UserEntity) {
        // Both positions are sent as strings, so row 3 with listPosition 1 is tagged "3" and "1".
        RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "6", "", searchEntity, "live_tab", helper.adapterPosition.toString(), listPosition.toString())
        AppInitHelper.getImageLoader().loadCover(DispatcherUrls.resolveImgUrl(searchEntity.pic),
            helper.getView<ImageView>(R.id.iv_home_liveroom_cover),
            R.drawable.nn_live_rounded_cover_default)

        val textviewTypeTag = helper.getView<TextView>(R.id.tv_type_tag)
        // A new rounded drawable is built on every bind, so each row gets its own background
        // instance.
        textviewTypeTag.background = CommonUtils.createRoundedDrawable("#F86262", 2)
        textviewTypeTag.text = mContext.getString(R.string.cmm_live)

        helper.setText(R.id.tv_home_liveroom_introduce, searchEntity.anchor_intro)
        helper.setText(R.id.tv_user_name, searchEntity.loginname)
        helper.setText(R.id.tv_viewer_count, searchEntity.viewers.toString())

        // In this adapter library setGone(id, true) makes the view VISIBLE, so the lucky-draw icon
        // shows only when lucky_draw_on_going is 1 and is GONE otherwise.
        if (searchEntity.lucky_draw_on_going == 1) {
            helper.setGone(R.id.iv_luckydraw, true)
        } else {
            helper.setGone(R.id.iv_luckydraw, false)
        }

    }

}
