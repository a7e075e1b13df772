/*
 * Binds PlayBackEntity items into recommendation rows of nn_playback_list_item_v2 and tags each
 * row view for recommendation statistics. convert fills the cover, author avatar and name, title,
 * a video type tag, duration, view count and publish date. It also sets the processing and expired
 * badges and compares the item with the last entry of mData to decide on the divider.
 */
package com.ixvivel.android.modules.playback.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class PlaybackRecommendAdapter : BaseQuickAdapter<PlayBackEntity, BaseViewHolder>(R.layout.nn_playback_list_item_v2) {
    override fun convert(helper: BaseViewHolder, item: PlayBackEntity) {
        val videoEntity = item
        // Rows without author_info still bind, with empty author fields.
        val authorInfo = videoEntity.author_info
        // The reported position is the data index, not the adapter position. With one header,
        // adapterPosition 3 becomes "2".
        RecommendStatisticManager.getInstance().tagView(
            helper.itemView,
            "7",
            "",
            videoEntity,
            "playback_video_tab",
            (helper.adapterPosition - headerLayoutCount).toString()
        )
        // Only status 3 shows the processing layout. Any other status hides it.
        when (videoEntity.status) {
            3 -> {
                helper.setVisible(R.id.layout_playback_processing, true)
            }
            else -> {
                helper.setVisible(R.id.layout_playback_processing, false)
            }
        }

        //expired status check
        if (ExpiredDialogController.PlaybackExpiryChecker.isExpired(item)) {    //expired
            helper.setVisible(R.id.v_expired_status, true)
        } else {
            helper.setVisible(R.id.v_expired_status, false)
        }

        // The cover URL goes through resolveImgUrl before loading, with the rounded default cover
        // as placeholder.
        AppInitHelper.getImageLoader().loadImage(
            DispatcherUrls.resolveImgUrl(videoEntity.video_pic),
            helper.getView<ImageView>(R.id.iv_home_liveroom_cover),
            R.drawable.nn_live_rounded_cover_default)
        AppInitHelper.getImageLoader().loadAvatar(
            DispatcherUrls.resolveImgUrl(authorInfo?.pic ?: ""),
            helper.getView<ImageView>(R.id.iv_user_head),
            R.drawable.nn_icon_me_userhead_default)
        helper.setText(R.id.tv_home_liveroom_introduce, videoEntity.title)
        helper.setText(R.id.tv_user_name, authorInfo?.login_name ?: "")

        // The tag is restyled on every bind with a rounded background of radius 2 and the fixed
        // cmm_video label, so every row shows the same tag.
        helper.getView<TextView>(R.id.tv_type_tag).apply {
            background = CommonUtils.createRoundedDrawable("#59C994", 2)
            setText(R.string.cmm_video)
        }
        helper.setText(R.id.tv_playback_video_length, PlaybackUtils.formatDurationRounded(videoEntity.video_length))
        helper.setText(R.id.tv_viewer_count, videoEntity.view_num.toString())
        helper.setText(R.id.tv_post_time, PlaybackUtils.formatDate(videoEntity.publish_time.toLong()))
        // Remove divider at the end of list
        val lastData = CommonUtils.getOrNull(mData, mData.size - 1)
        // lastData is null only when getOrNull finds no entry at mData.size - 1, as with an empty
        // list. Then setGone is not called and the divider keeps the visibility the reused view
        // had.
        if (lastData != null) {
            // The current row's v_id is compared with this entry's vid field.
            val lastVid = lastData.vid
            // The divider is hidden only when the non-empty v_id matches (setGone's flag means
            // visible). Every other row shows it.
            if (TextUtils.isEmpty(videoEntity.v_id) || (videoEntity.v_id != lastVid)) {
                helper.setGone(R.id.v_divider, true)
            } else {
                helper.setGone(R.id.v_divider, false)
            }
        }
    }
}
