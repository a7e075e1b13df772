/*
 * Binds PrivilegeToolItem rows into a multi-type list. Headers show a title and an optional tips
 * view. Types that have a preview load it as an image, the two noble types use fixed drawables,
 * and the fans-badge type renders a badge bitmap asynchronously through a callback. Every bound
 * privilege type finishes in bindItemState, which paints the selection background and a
 * remaining-time label computed against GuestInfoManager's cloud time. Selection changes only
 * through setSelectedPosition, which refreshes the old and new rows; convert binds nothing for
 * tail rows.
 */
package com.ixvivel.android.modules.privilege_pakage.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.FansGroupEntity
import com.pribevel.base.views.subscribe.FansGroupBadgeView
import com.pribevel.network.protocol.GuestInfoManager
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls

class PrivilegeToolsAdapter(data: MutableList<PrivilegeToolItem> = mutableListOf<PrivilegeToolItem>()) :
        BaseMultiItemQuickAdapter<PrivilegeToolItem, BaseViewHolder>(data) {

    /**
     * -1 means no selection; it is compared against layoutPosition, so header and tail rows count
     * in the numbering.
     */
    private var selectedPosition = -1

    /**
     * Each type needs a registered layout. The seven types from talking stick through fans badge
     * share one list-item layout, while the medal, header and tail types each have their own.
     */
    init {
        addItemType(PrivilegeToolItem.TYPE_HEADER, R.layout.nn_privilege_item_header)
        addItemType(PrivilegeToolItem.TYPE_LV6_MEDAL, R.layout.nn_live_room_privilege_pakage_medal_item)
        addItemType(PrivilegeToolItem.TYPE_TALKING_STICK, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_CHAT_FONT, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_CHAT_FONT_COLOR, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_CHAT_FRAME, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_NOBLE_SEAT, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_NOBLE_INVISIBLE, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_FANS_BADGE, R.layout.nn_live_room_privilege_pakage_list_other_item)
        addItemType(PrivilegeToolItem.TYPE_ITEM_TAIL, R.layout.nn_layout_privilege_item_tail)
    }

    override fun convert(helper: BaseViewHolder, item: PrivilegeToolItem) {
        when (helper.itemViewType) {
            PrivilegeToolItem.TYPE_HEADER -> {
                helper.setText(R.id.tv_privilege_title, item.title)
                // The tips view is shown only when the header's title text equals the badge string
                // resource, so the match is by text rather than by type.
                helper.setVisible(R.id.tv_3_medal_limit_tips, item.title == mContext.getString(R.string.setting_privilege_badage))
            }
            PrivilegeToolItem.TYPE_LV6_MEDAL,
            PrivilegeToolItem.TYPE_TALKING_STICK,
            PrivilegeToolItem.TYPE_CHAT_FONT,
            PrivilegeToolItem.TYPE_CHAT_FONT_COLOR,
            PrivilegeToolItem.TYPE_CHAT_FRAME -> {
                item.privilege?.apply {
                    if (preview != null) {
                        // The view tag caches the last preview loaded into this holder, so
                        // rebinding on a selection change does not reload the image.
                        if (helper.itemView.tag != preview) {
                            helper.itemView.tag = preview
                            AppInitHelper.getImageLoader().displayFallbackImage(DispatcherUrls.resolveImgUrl(preview), helper.getView(R.id.iv_tools_icon), 0)
                        }
                    }
                }
                // The in-use marker shows only when using == 1; a null privilege hides it.
                helper.setVisible(R.id.ly_is_in_used, item.privilege?.using == 1)
                bindItemState(helper, item)
            }
            PrivilegeToolItem.TYPE_NOBLE_SEAT -> {
                helper.setImageResource(R.id.iv_tools_icon, R.drawable.nn_noble_seat_icon)
                // For the noble seat, the marker shows when using == 0, the opposite value from
                // the other types.
                helper.setVisible(R.id.ly_is_in_used, item.privilege?.using == 0)
                bindItemState(helper, item)
            }
            PrivilegeToolItem.TYPE_NOBLE_INVISIBLE -> {
                helper.setImageResource(R.id.iv_tools_icon, R.drawable.nn_noble_invisible_mode_icon)
                helper.setVisible(R.id.ly_is_in_used, item.privilege?.using == 1)
                bindItemState(helper, item)
            }
            PrivilegeToolItem.TYPE_FANS_BADGE -> {
                convertBadgeItem(helper, item)
            }

        }
    }

    /**
     * Draws the fans-badge icon from the privilege's preview and name, then sets the in-use marker
     * and the shared state the same way as the other types.
     */
    private fun convertBadgeItem(helper: BaseViewHolder, item: PrivilegeToolItem) {
        item.privilege?.apply {
            if (preview != null) {
                // This cache is keyed on the privilege name rather than the preview, so the badge
                // is rebuilt only when a different name is bound to this holder.
                if (helper.itemView.tag != name) {
                    helper.itemView.tag = name
                    // The badge is built with level 0 and illegal 0, its background picture comes
                    // from the preview, and its text comes from the name.
                    val badge = FansGroupEntity.FansBadge().apply {
                        bg_pic = item.privilege?.preview
                        illegal = 0
                        fans_group_level = 0
                        name = item.privilege?.name
                    }
                    // Rendering is at scale 1f; the finished bitmap reaches the icon later through
                    // BadgeBitmapCallback, not during this call.
                    FansGroupBadgeView.bindBadge(mContext, badge, 1f, BadgeBitmapCallback(helper), false)
                }
            }
        }

        helper.setVisible(R.id.ly_is_in_used, item.privilege?.using == 1)
        bindItemState(helper, item)
    }

    /**
     * Paints the selected or normal background, then shows a remaining-time label or hides it.
     */
    private fun bindItemState(helper: BaseViewHolder, item: PrivilegeToolItem) {
        if (helper.layoutPosition != selectedPosition) {
            helper.setBackgroundRes(R.id.ly_privilege_list_item_parent, R.drawable.nn_shape_privilege_item_bg_normal)
        } else {
            helper.setBackgroundRes(R.id.ly_privilege_list_item_parent, R.drawable.nn_shape_privilege_item_bg_selected)
        }

        val expiredTime = item.privilege?.expired_time

        // A null expiry means the privilege never expires and shows the "forever" text; 0 gives an
        // empty string, which hides the label; any other value is an epoch-millisecond deadline.
        var time = when (expiredTime) {
            null -> mContext.getString(R.string.cmm_forever)
            0L -> ""
            else -> {
                // remaining time split into days, hours and minutes
                val offset = expiredTime - GuestInfoManager.getCloudTime()
                // Worked example: an offset of 90,061,000 ms gives day = 1, hour = 25 - 24 = 1 and
                // minute = 1501 - 1440 - 60 = 1.
                val day = offset / 86400000
                val hour = offset / 3600000 - day * 24
                val minute = offset / 60000 - day * 24 * 60 - hour * 60
                // Integer division truncates toward zero. An offset of -30,000 ms therefore still
                // yields 0/0/0 and shows zero remaining time, while -60,000 ms or less goes
                // negative and shows "0".
                if (day >= 0 && hour >= 0 && minute >= 0) {
                    mContext.getString(R.string.setting_remain_time, day, hour, minute)
                } else {
                    "0"
                }
            }
        }

        if (time.isNotEmpty()) {
            // The clock icon is hidden only when the text equals the "forever" string, again
            // matched by text.
            helper.setVisible(R.id.iv_expired_time_icon, time != mContext.getString(R.string.cmm_forever))
            helper.setText(R.id.tv_privilege_expired_time, time)
            helper.setVisible(R.id.tv_privilege_expired_time, true)
        } else {
            helper.setVisible(R.id.tv_privilege_expired_time, false)
        }
    }

    /**
     * Setting the current value again is a no-op. Otherwise the old row and then the new row are
     * rebound so that bindItemState repaints their backgrounds.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) {
            return
        }
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    /**
     * Holds the view holder so that an asynchronously produced bitmap lands in that holder's icon
     * view; a null bitmap leaves the current image in place.
     */
    private class BadgeBitmapCallback internal constructor(private val holder: BaseViewHolder) : FansGroupBadgeView.OnBadgeBitmapListener {

        override fun onBitmapReady(bitmap: Bitmap?) {
            if (bitmap != null) {
                val ivMedaIcon = holder.getView<ImageView>(R.id.iv_tools_icon)
                ivMedaIcon.setImageBitmap(bitmap)
            }
        }
    }

}
