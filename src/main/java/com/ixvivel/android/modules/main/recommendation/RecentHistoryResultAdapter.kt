/*
 * Binds recently watched streams in a multi-type list. The three cell types share one layout and
 * differ only in their default cover. Each row shows the cover, avatar, intro, name, a live tag,
 * and a watch date computed against the cloud clock from GuestInfoManager.
 */
package com.ixvivel.android.modules.main.recommendation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.pribevel.network.protocol.GuestInfoManager
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem
import com.ixvivel.android.protocols.base.DispatcherUrls
import java.lang.ref.WeakReference
import java.util.Date

class RecentHistoryResultAdapter :
    BaseMultiItemQuickAdapter<CategoryLiveItem, BaseViewHolder>(ArrayList<CategoryLiveItem>()) {
    init {
        // Types 1–3 all use the same layout. Items of any other type still need a registered
        // layout before they can be shown.
        addItemType(3, R.layout.nn_recent_history_list_item)
        addItemType(2, R.layout.nn_recent_history_list_item)
        addItemType(1, R.layout.nn_recent_history_list_item)
    }

    protected override fun convert(helper: BaseViewHolder, item: CategoryLiveItem) {
        when (item.cellType) {
            1, 2, 3 -> {
                val params = ScreenUtils.dp2px(mContext, 8f)
                // Only the first row gets 12 dp top padding. Every row gets 8 dp side padding.
                val top = if (helper.getAdapterPosition() == 0) ScreenUtils.dp2px(mContext, 12f) else 0
                helper.itemView.setPadding(params, top, params, 0)
                val defRes = when (item.cellType) {
                    // Type 3 uses the large default cover. Types 1 and 2 use the regular one.
                    2,1 -> R.drawable.nn_live_rounded_cover_default
                    3 -> R.drawable.nn_live_rounded_cover_default_for_big
                    else -> 0
                }
                AppInitHelper.getImageLoader().displayLoadingImage(
                    DispatcherUrls.resolveImgUrl(item.userEntity.pic),
                    WeakReference<ImageView>(helper.getView<ImageView>(R.id.iv_home_liveroom_cover)).get(),
                    defRes
                )
                AppInitHelper.getImageLoader().displayImage(
                    DispatcherUrls.resolveImgUrl(item.userEntity?.avatar),
                    WeakReference<ImageView>(helper.getView<ImageView>(R.id.iv_user_head)).get(),
                    R.drawable.nn_icon_me_userhead_default
                )
                helper.setText(R.id.tv_home_liveroom_introduce, item.userEntity?.anchor_intro)
                helper.setText(R.id.tv_user_name, item.userEntity?.loginname)
                val tag = helper.getView<TextView>(R.id.tv_type_tag)
                tag.setBackground(CommonUtils.createRoundedDrawable("#F86262", 2))
                tag.setText(R.string.cmm_live)
                // Visibility is set in both branches so a recycled row does not keep a stale tag.
                if (item.userEntity.isLiving()) {
                    tag.setVisibility(View.VISIBLE)
                } else {
                    tag.setVisibility(View.GONE)
                }
                val time = helper.getView<TextView>(R.id.tv_viewer_time)
                val millisUserTime = item.userEntity.watch_time_ms
                val millisSystemTime = GuestInfoManager.getCloudTime()
                val diff = millisSystemTime - millisUserTime
                // Whole elapsed days plus one. Date.getDay below is the local day of the week. If
                // the watch time moved forward by whole days falls on a different weekday from
                // now, it crossed midnight, so one more day is added. Example: watched at 23:00
                // and now 01:00 gives a 2 h diff, so days = 0 + 1 = 1. The weekdays differ, so
                // days = 2 and the row shows the "before day" text with 1. Watched at 08:00 and
                // now 10:00 gives days = 1, which shows "today".
                var days = diff / (1000 * 60 * 60 * 24) + 1

                val user = Date(diff / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) + millisUserTime)
                val sys = Date(millisSystemTime)
                if (user.getDay() != sys.getDay()) {
                    days++
                }
                // A negative count, from a watch time well after cloud time, leaves the text as it
                // was.
                if (days >= 0) {
                    if (days < 2) {
                        time.setText(mContext.getString(R.string.cmm_today))
                    } else {
                        val text = mContext.getString(R.string.cmm_before_day)
                        time.setText(String.format(text, days - 1))
                    }
                }
            }
        }
    }
}
