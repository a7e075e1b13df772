/*
 * Binds suggested anchors to follow. For each view type 0 row it loads the avatar, shows the check
 * mark from isCheck, toggles a live indicator with a frame animation, and fills in the name and
 * introduction. isLiving decides the live state and is public, so callers can use the same test.
 */
package com.ixvivel.android.modules.main.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.livehall.view.AnimationImageView
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.RecommendFollowEntity

/**
 * Multi-type adapter created with no initial list. Only view type 0 has a row layout and is bound.
 */
class RecommendFollowAdapter protected constructor() :
    BaseMultiItemQuickAdapter<RecommendFollowEntity, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.nn_recommend_follow_item)
    }

    override fun convert(helper: BaseViewHolder, item: RecommendFollowEntity) {
        if (helper.itemViewType == 0) {
            AppHelper.getImageLoader().displayImage(
                DispatcherUrls.resolveImgUrl(item.avatar),
                helper.getView(R.id.iv_recommend_follow_anchor_head),
                R.drawable.nn_icon_me_userhead_default
            )
            helper.setVisible(R.id.iv_check, item.isCheck)
            // Both branches set the visibility and the animation state because holders are reused.
            // A row that was live before would keep its frames running unless stopFrames is called
            // here.
            if (isLiving(item)) {
                helper.getView<LinearLayout>(R.id.ly_recommend_is_living).visibility = View.VISIBLE
                helper.getView<AnimationImageView>(R.id.iv_recommend_follow_live_animaton).startFrames()
            } else {
                helper.getView<LinearLayout>(R.id.ly_recommend_is_living).visibility = View.GONE
                helper.getView<AnimationImageView>(R.id.iv_recommend_follow_live_animaton).stopFrames()
            }
            helper.setText(R.id.tv_recommend_follow_anchor_name, item.host_name)
            helper.setText(R.id.tv_recommend_follow_anchor_tag, item.host_introduce)
        }
    }

    /**
     * An item counts as living only when live_status equals 11. Every other value hides the
     * indicator.
     */
    fun isLiving(item: RecommendFollowEntity): Boolean {
        return item.live_status == 11
    }
}
