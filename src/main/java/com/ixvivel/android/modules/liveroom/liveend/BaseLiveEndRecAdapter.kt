/*
 * Binds live-end recommendation rows of two kinds, playbacks and live users, into one shared item
 * layout. convert dispatches on itemType: 1 goes to bindPlaybackItem and 2 to bindLiveItem, and
 * any other type leaves the row unbound. Each bind method fills the cover, tag, name, avatar,
 * intro and viewer count, and shows or hides the timer and duration views for its kind. It then
 * tags the row with RecommendTracker. Both are open so subclasses can call them and then adjust
 * the row.
 */
package com.ixvivel.android.modules.liveroom.liveend

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils as AppCommonUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.android.R
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.playback.player.PlaybackUtils
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager.RecommendTracker

open class BaseLiveEndRecAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()) {

    init {
        // 1: playback item, 2: live item
        addItemType(1, R.layout.nn_layout_live_end_recommend_item_game)
        addItemType(2, R.layout.nn_layout_live_end_recommend_item_game)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> bindPlaybackItem(helper, item)
            2 -> bindLiveItem(helper, item)
        }
    }

    open fun bindLiveItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Only LiveEndUserItem reports type 2, so this cast matches rows built from it.
        val entity = (item as LiveEndUserItem).userEntity
        val mTimeIcon = helper.getView<ImageView>(R.id.iv_timer)
        mTimeIcon.visibility = View.GONE
        helper.setText(R.id.tv_header_info, R.string.liveroom_live_end_recommend_tips)

        AppInitHelper.getImageLoader().displayLoadingImage(DispatcherUrls.resolveImgUrl(entity?.pic),
                helper.getView(R.id.iv_home_liveroom_cover), R.drawable.nn_live_rounded_black_cover_default)

        val mTagView = helper.getView<TextView>(R.id.tv_type_tag)
        mTagView.text = mContext.resources.getString(R.string.cmm_video)
        mTagView.background = mContext.resources.getDrawable(R.drawable.nn_category_playback_tag_shape)
        // The last two assignments decide the tag: cmm_live text over a rounded drawable built
        // from #F86262.
        mTagView.background = CommonUtils.createRoundedDrawable("#F86262", 2)
        mTagView.text = mContext.resources.getString(R.string.cmm_live)

        helper.setText(R.id.tv_viewer_count, item.userEntity.viewers.toString())
        val mTimeView = helper.getView<TextView>(R.id.tv_video_time)

        // Live rows show no duration, unlike playback rows.
        mTimeView.visibility = View.GONE
        mTimeView.background = CommonUtils.createRoundedGradient(mContext.resources.getColor(R.color.alpha_70_black), 2)
        helper.setText(R.id.tv_user_name, entity.loginname)

        AppInitHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(entity.avatar),
                helper.getView(R.id.iv_user_header_icon), R.drawable.night_nn_icon_me_userhead_default)

        // The intro goes through AppCommonUtils.truncate with a limit of 18 before display.
        val truncate = AppCommonUtils.truncate(entity.anchor_intro, 18)
        helper.setText(R.id.tv_anchor_intro, truncate)

        helper.setImageResource(R.id.iv_user_viewer, R.drawable.nn_home_hot_icon)
        helper.setText(R.id.tv_viewer_count, entity.viewers.toString())

        // adapterPosition is RecyclerView's current position, -1 if none is known at bind time. It
        // is sent as a string with the category "live".
        RecommendTracker.getInstance()
                .tagView(helper.itemView, "8", "live",
                        entity, "liveroom_player", helper.adapterPosition.toString())
    }

    open fun bindPlaybackItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val entity = (item as LiveEndPlaybackItem).playbackEntity
        val mTimeIcon = helper.getView<ImageView>(R.id.iv_timer)
        mTimeIcon.visibility = View.VISIBLE
        // Playback rows use the header for the formatted publish time instead of the live tips
        // string.
        helper.setText(R.id.tv_header_info, PlaybackUtils.formatDate(entity.publish_time.toLong()))

        AppInitHelper.getImageLoader().displayLoadingImage(DispatcherUrls.resolveImgUrl(item.playbackEntity.getCover()),
                helper.getView(R.id.iv_home_liveroom_cover), R.drawable.nn_live_rounded_black_cover_default)
        helper.setVisible(R.id.tv_video_time, true)

        val timeView = helper.getView<TextView>(R.id.tv_video_time)
        timeView.visibility = View.VISIBLE
        timeView.background = CommonUtils.createRoundedGradient(mContext.resources.getColor(R.color.alpha_70_black), 2)

        val mTagView = helper.getView<TextView>(R.id.tv_type_tag)
        mTagView.text = mContext.resources.getString(R.string.cmm_video)
        mTagView.background = mContext.resources.getDrawable(R.drawable.nn_category_playback_tag_shape)
        // video_length goes through formatDurationRounded into the duration view that live rows
        // hide.
        helper.setText(R.id.tv_video_time, PlaybackUtils.formatDurationRounded(entity.video_length))
        helper.setText(R.id.tv_user_name, entity.author_info.login_name)

        val imageLoader = AppInitHelper.getImageLoader()
        imageLoader.displayImage(DispatcherUrls.resolveImgUrl(item.playbackEntity?.author_info?.pic),
                helper.getView(R.id.iv_user_header_icon), R.drawable.night_nn_icon_me_userhead_default)
        helper.setText(R.id.tv_anchor_intro, entity.title)

        // Playback rows show the view-count icon with view_num, while live rows show the hot icon
        // with viewers.
        helper.setImageResource(R.id.iv_user_viewer, R.drawable.nn_playbacks_icon_viewcount)
        helper.setText(R.id.tv_viewer_count, entity.view_num.toString())

        RecommendTracker.getInstance()
                .tagView(helper.itemView, "8", "video",
                        entity, "liveroom_player", helper.adapterPosition.toString())
    }

    /**
     * Counts data rows only, so any header, footer or load-more views the base adapter could add
     * are left out. The itemCount check in LiveEndRecommendAdapter relies on this count.
     */
    override fun getItemCount(): Int = getData().size
}
