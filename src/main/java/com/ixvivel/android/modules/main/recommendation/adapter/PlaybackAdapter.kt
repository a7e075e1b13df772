/*
 * Binds playback videos for a list with a header type (1000), which binds nothing, and a video
 * type (1001). For each video row it tags the view for recommendation statistics, then sets the
 * processing and expired overlays, cover, avatar, title, author, length, view count, post time,
 * and divider.
 */
package com.ixvivel.android.modules.main.recommendation.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class PlaybackAdapter @JvmOverloads constructor(datas: ArrayList<RecommendItem> = ArrayList()) :
    BaseMultiItemQuickAdapter<RecommendItem, BaseViewHolder>(datas) {
    init {
        addItemType(1000, R.layout.nn_playback_list_item_header)
        addItemType(1001, R.layout.nn_playback_list_item_v2)
    }

    protected override fun convert(helper: BaseViewHolder, item: RecommendItem) {
        when (item.type) {
            1000 -> {
            }
            1001 -> bindPlayback(helper, item.playbackEntity)
        }
    }

    fun bindPlayback(helper: BaseViewHolder, entity: PlayBackEntity?) {
        if (entity == null) {
            return
        }
        // A missing entity or author returns early, so the recycled row keeps its previous
        // content.
        if (entity.author_info == null) {
            return
        }
        // The RecyclerView's tag must be a String, or this cast throws.
        val tab = recyclerView.getTag() as String
        RecommendStatisticManager.RecommendTracker.getInstance().tagView(
            helper.itemView,
            "7",
            "",
            entity,
            tab,
            (helper.getAdapterPosition() - (itemCount - getData().size)).toString()
        )
        // Only status 3 shows the processing overlay. Any other value hides it.
        if (3 != entity.status) {
            helper.setVisible(R.id.layout_playback_processing, false)
        } else {
            helper.setVisible(R.id.layout_playback_processing, true)
        }
        if (ExpiredDialogController.PlaybackExpiryChecker.isExpired(entity)) {
            helper.setVisible(R.id.v_expired_status, true)
        } else {
            helper.setVisible(R.id.v_expired_status, false)
        }
        AppInitHelper.getImageLoader().displayLoadingImage(
            DispatcherUrls.resolveImgUrl(entity.video_pic),
            helper.getView<ImageView>(R.id.iv_home_liveroom_cover),
            R.drawable.nn_live_rounded_cover_default
        )
        AppInitHelper.getImageLoader().displayImage(
            DispatcherUrls.resolveImgUrl(entity.author_info.pic),
            helper.getView<ImageView>(R.id.iv_user_head),
            R.drawable.nn_icon_me_userhead_default
        )
        helper.setText(R.id.tv_home_liveroom_introduce, entity.title)
        helper.setText(R.id.tv_user_name, entity.author_info.login_name)
        val tag = helper.getView<TextView>(R.id.tv_type_tag)
        tag.setBackground(CommonUtils.createRoundedDrawable("#59C994", 2))
        tag.setText(R.string.cmm_video)
        helper.setText(
            R.id.tv_playback_video_length,
            PlaybackUtils.formatDurationRounded(entity.video_length)
        )
        helper.setText(R.id.tv_viewer_count, entity.view_num.toString())
        helper.setText(R.id.tv_post_time, PlaybackUtils.formatDate(entity.publish_time.toLong()))
        // The entity is compared with the last entry in mData. The divider is shown only when this
        // entity's non-empty v_id equals that entry's vid, and hidden otherwise. If the last entry
        // has no playback entity, the divider's visibility is left unchanged.
        val nextItemData = CommonUtils.getOrNull(mData, mData.size - 1)
        val nextEntity = if (nextItemData == null) null else nextItemData.playbackEntity
        if (null != nextEntity) {
            val vid = nextEntity.vid
            if (!TextUtils.isEmpty(entity.v_id) && entity.v_id == vid) {
                helper.setGone(R.id.v_divider, false)
            } else {
                helper.setGone(R.id.v_divider, true)
            }
        }
    }
}
