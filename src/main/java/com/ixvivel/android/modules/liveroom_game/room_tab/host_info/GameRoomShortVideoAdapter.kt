/*
 * Binds a ShortVideoItem into one of two registered layouts, item types 1 and 2. It fills in the
 * cover, avatar, name, level badge, medals, official or candidate mark, title, publish time, like
 * state and counts. Null strings become "" before they reach the views or URL resolution. It
 * registers child click listeners for the like area, the comment count, the cover and the avatar,
 * so the adapter's item-child click listener receives those taps.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import app.util.CommonUtils
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.helper.medalres.MedalResManager
import com.ixvivel.android.common.view.MedalsView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.base.DispatcherUrls

class GameRoomShortVideoAdapter : BaseMultiItemQuickAdapter<ShortVideoItem, BaseViewHolder>(
    ArrayList<ShortVideoItem>()) {

  init {
    // The type values 1 and 2 must match the item types the ShortVideoItem entries report.
    addItemType(1, R.layout.nn_layout_host_info_video_game_list_item)
    addItemType(2, R.layout.nn_layout_host_info_video_show_list_item)
  }

  override fun convert(helper: BaseViewHolder, item: ShortVideoItem) {

    AppInitHelper.getImageLoader().displayFallbackImage(DispatcherUrls.resolveImageDlUrl(item.video_pic ?: ""), helper.getView(R.id.iv_follow_video_cover), R.drawable.nn_live_rounded_cover_default)
    // The avatar URL is resolved first, and a null result is replaced with "".
    AppInitHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(item.author_avatar) ?: "", helper.getView(R.id.iv_follow_video_avatar), R.drawable.nn_icon_me_userhead_default)
    helper.setText(R.id.tv_follow_video_anchor_name, item.author_name ?: "")
        .setImageBitmap(R.id.iv_follow_video_user_level, LevelBadgeHelper.getCachedLevelBadge(mContext, item.author_level))

    // The medals view is shown only when the item has medals, and bitmaps are loaded only then.
    helper.setVisible(R.id.follow_video_medals_view, item.author_medals != null)
    if (item.author_medals != null) {
      MedalResManager.getInstance().getMedalFilePaths(item.author_medals)

      val bitmaps = MedalResManager.getInstance().getMedalBitmaps(item.author_medals)
      helper.getView<MedalsView>(R.id.follow_video_medals_view).setMedalsDefault(bitmaps)
    }

    val ivFollowOfficial = helper.getView<ImageView>(R.id.iv_foolow_video_official)
    // This guard lets a layout without the official-mark view still bind.
    if (ivFollowOfficial != null) {
      // Official takes precedence over show candidate, and with neither flag the mark is gone.
      if (item.isOfficial()) {
        ivFollowOfficial.setImageResource(R.drawable.nn_official_v_icon_32)
        ivFollowOfficial.visibility = View.VISIBLE
      } else if (item.isShowCandidate()) {
        ivFollowOfficial.setImageResource(R.drawable.nn_icon_show_candidate)
        ivFollowOfficial.visibility = View.VISIBLE
      } else {
        ivFollowOfficial.visibility = View.GONE
      }
    }

    helper.setText(R.id.tv_follow_video_text_detail, item.title ?: "")
    // With BaseViewHolder.setGone(id, visible), the title view stays visible only when the title
    // is non-empty.
    helper.setGone(R.id.tv_follow_video_text_detail, !TextUtils.isEmpty(item.title))

    // An is_liked value of 0 gives the unlike icon; any other value gives the liked icon.
    helper.setText(R.id.tv_follow_video_duration, CommonUtils.formatTimeAgo(item.publish_time))
        .setImageResource(R.id.iv_follow_video_like, if (item.is_liked == 0) R.drawable.nn_icon_video_follow_unlike else R.drawable.nn_icon_video_follow_like)

    // A recycled holder can still carry an INVISIBLE like icon from an earlier binding. For an
    // unliked item, the icon is restored and the SVGA like view is hidden. A liked item keeps
    // whatever state the holder had.
    if (helper.getView<View>(R.id.iv_follow_video_like).visibility == View.INVISIBLE
        && item.is_liked == 0) {
      helper.setVisible(R.id.iv_follow_video_like, true)
          .setVisible(R.id.svga_follow_video_like, false)
    }

    // Counts go through CommonUtils.formatCount, and the four listeners route taps to the
    // adapter's child click handler.
    helper.setText(R.id.tv_follow_video_like_count, CommonUtils.formatCount(item.liked_nums))
        .setText(R.id.tv_follow_video_comment_count, CommonUtils.formatCount(item.comment_nums))
        .addOnClickListener(R.id.cl_follow_video_like)
        .addOnClickListener(R.id.tv_follow_video_comment_count)
        .addOnClickListener(R.id.rl_follow_video_cover)
        .addOnClickListener(R.id.iv_follow_video_avatar)
  }
}
