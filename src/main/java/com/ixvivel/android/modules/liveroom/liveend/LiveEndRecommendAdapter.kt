/*
 * Reuses the base live-end binding and hides each row's header block. When there is more than one
 * row, it sets each row to a 16:9 height derived from half the screen width.
 */
package com.ixvivel.android.modules.liveroom.liveend

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils

class LiveEndRecommendAdapter : BaseLiveEndRecAdapter() {
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        super.convert(helper, item)
        if (itemCount > 1) {
            val mScreenWidth = ScreenUtils.getScreenWidth(mContext)
            // Four start margins come off the screen width before halving. A 1080 px screen and a
            // 12 px margin give (1080 - 48) / 2 = 516 in integer math.
            val mItemWidth = (mScreenWidth - mContext.resources.
                    getDimensionPixelSize(R.dimen.live_end_rec_item_margin_start) * 4) / 2
            // 9 * 516 / 16f = 290.25, truncated to 290 px.
            val mItemHeight = (9 * mItemWidth / 16f).toInt()
            helper.itemView.layoutParams.height = mItemHeight
        }
    }

    override fun bindLiveItem(helper: BaseViewHolder, item: MultiItemEntity) {
        super.bindLiveItem(helper, item)
        val headerView = helper.getView<RelativeLayout>(R.id.rl_header)
        headerView.visibility = View.GONE
    }

    override fun bindPlaybackItem(helper: BaseViewHolder, item: MultiItemEntity) {
        super.bindPlaybackItem(helper, item)
        val headerView = helper.getView<RelativeLayout>(R.id.rl_header)
        headerView.visibility = View.GONE
    }
}
