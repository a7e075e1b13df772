/*
 * Binds each PlayBackEntity to a row of nn_playbacks_item: hidden, processing and expired badges,
 * title, author name, view count, publish date, rounded duration and cover. All work runs in
 * convert, once per row, which also reads mData to decide on the divider.
 */
package com.ixvivel.android.modules.playback.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.playback.ExpiredDialogController
import com.ixvivel.android.modules.playback.player.PlaybackUtils

class MyPlaybackListAdapter : BaseQuickAdapter<PlayBackEntity, BaseViewHolder>(R.layout.nn_playbacks_item) {
    override fun convert(helper: BaseViewHolder, item: PlayBackEntity) {
        item.let {
            // hide_status 1 shows the hidden marker and any other value hides it, so a reused row
            // never keeps a stale marker.
            if (it.hide_status == 1) {  //hidden
                helper.setVisible(R.id.v_hide_status, true)
            } else {
                helper.setVisible(R.id.v_hide_status, false)
            }
            helper.setText(R.id.tv_title, it.title)
            // With no author_info the name is not set, so the row keeps whatever name the reused
            // view last held.
            it.author_info?.let {
                helper.setText(R.id.tv_user_name, it.login_name)
            }
            helper.setText(R.id.tv_views_count, it.view_num.toString())
            helper.setText(R.id.tv_time, PlaybackUtils.formatDate(it.publish_time.toLong()))
            helper.setText(R.id.tv_length, PlaybackUtils.formatDurationRounded(it.video_length).toString())

            AppInitHelper.getImageLoader().loadImage(it.video_pic, (helper.getView(R.id.iv_my_playback) as ImageView), R.drawable.nn_home_banner_default)
            // Taps on iv_more go to the adapter's child-click listener, not the row's item click.
            helper.addOnClickListener(R.id.iv_more)
            // Only status 3 shows the processing layout. Any other status hides it.
            when (it.status) {
                3 -> {
                    helper.setVisible(R.id.layout_playback_processing, true)
                }
                else -> {
                    helper.setVisible(R.id.layout_playback_processing, false)
                }
            }

            //expired status check
            if (ExpiredDialogController.PlaybackExpiryChecker.isExpired(it)) {    //expired
                helper.setVisible(R.id.v_expired_status, true)
            } else {
                helper.setVisible(R.id.v_expired_status, false)
            }

            // setGone's flag means visible. The divider shows on every row except one whose
            // non-empty v_id equals the last item's v_id, so normally the final row has none. An
            // empty v_id always shows it.
            if (TextUtils.isEmpty(it.v_id) || it.v_id != mData[mData.size - 1].v_id) {
                helper.setGone(R.id.divider, true)
            } else {
                helper.setGone(R.id.divider, false)
            }
        }
    }
}
