/*
 * Shows the list of MeFuncListItem rows through two view types: 1 for a named row and 2 for a
 * divider. Only type 1 rows are bound. bindItem picks a rounded background from where the row sits
 * among the dividers, then maps the English item name to a localized title and an icon.
 * setItemRedPoint turns the red dot on or off for the first row with a given name and redraws only
 * that row.
 */
package com.ixvivel.android.modules.main.me.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import theme.support.content.res.ColorResolver

/**
 * 功能列表adapter
 */
class MeItemAdapter constructor(private val context: Context, datas: List<MeFuncListItem>) : BaseMultiItemQuickAdapter<MeFuncListItem, BaseViewHolder>(datas) {

    /**
     * The registered types must match MeFuncListItem.type; a row with any other type has no layout
     * registered here.
     */
    init {
        addItemType(1, R.layout.nn_me_list_item)
        addItemType(2, R.layout.nn_me_list_divider)
    }

    /**
     * Divider rows (type 2) carry nothing to bind, so they are left exactly as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: MeFuncListItem) {
        if (helper.itemViewType == 1) {
            bindItem(helper, item)
        }
    }

    fun bindItem(helper: BaseViewHolder, item: MeFuncListItem) {
        // A single-row list gets fully rounded corners, the first row gets the top-rounded shape,
        // the last row gets the bottom-rounded shape, and middle rows look at their neighbours.
        if (data.size == 1) {
            helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_selector)
        } else if (helper.adapterPosition == 0) {
            helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_top_selector)
        } else if (helper.adapterPosition == data.size - 1) {
            helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_bottom_selector)
        } else {
            // Middle rows choose by the types around them. A row between two dividers (2,2) or
            // between two items (1,1) gets the full selector. An item above with a divider below
            // (1,2) ends a group and gets the bottom-rounded shape. A divider above with an item
            // below (2,1) starts a group and gets the top-rounded shape. For example, with types
            // [1,2,1,1,2], position 2 sees 2 then 1 and gets the top shape, and position 3 sees 1
            // then 2 and gets the bottom shape.
            val preItemPosition = helper.adapterPosition - 1
            val nextItemPosition = helper.adapterPosition + 1
            // This guard catches positions outside the data: an adapterPosition of -1 gives
            // preItemPosition -2, so no background is set.
            if (preItemPosition < 0 || nextItemPosition > data.size - 1) {
                //ignore
            } else {
                val preItemType = data.get(preItemPosition).type
                val nextItemType = data.get(nextItemPosition).type
                when {
                    preItemType == 2 && nextItemType == 2 -> {
                        helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_selector)
                    }
                    preItemType == 1 && nextItemType == 2 -> {
                        helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_bottom_selector)
                    }
                    preItemType == 2 && nextItemType == 1 -> {
                        helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_top_selector)
                    }
                    preItemType == 1 && nextItemType == 1 -> {
                        helper.itemView.background = ColorResolver.getDrawable(context, R.drawable.nn_circle_rect_white_bg_selector)
                    }
                }
            }
        }
        // Names must match exactly, including the trailing space in "Feedback "; any name not
        // listed gets an empty title.
        val itemName = when (item.name) {
            "Pusher tutorial" -> mContext.getString(R.string.pusher_tutorial)
            "Host center" -> mContext.getString(R.string.host_center_title)
            "Theme" -> mContext.getString(R.string.cmm_theme)
            "Level" -> mContext.getString(R.string.cmm_level)
            "Setting" -> mContext.getString(R.string.cmm_settings)
            "Feedback " -> mContext.getString(R.string.cmm_feedback)
            //特权：套餐
            "Privilege" -> mContext.getString(R.string.cmm_package)
            "FAQ" -> mContext.getString(R.string.feedback_faq)
            "Message" -> mContext.getString(R.string.cmm_message)
            "Data" -> mContext.getString(R.string.cmm_data)
            "Noble" -> mContext.getString(R.string.liveroom_noble)
            "Lucky draw" -> mContext.getString(R.string.luckydraw_history)
            "Family" -> mContext.getString(R.string.me_family)
            "Wallet" -> mContext.getString(R.string.cmm_wallet)
            "Contact Us" -> mContext.getString(R.string.feedback_contact_us)
            "Guess history" -> mContext.getString(R.string.quiz_history)
            "Host Tasks" -> mContext.getString(R.string.me_my_tasks)
            "Activity post" -> mContext.getString(R.string.activity_post)
            "Fans Group" -> mContext.getString(R.string.fansgroup_subscribe)
            "Balance" -> mContext.getString(R.string.cmm_balance)
            "Diamonds" -> mContext.getString(R.string.cmm_diamonds)
            "My Playbacks" -> mContext.getString(R.string.playbacks_my_playbacks)
            "My Videos" -> mContext.getString(R.string.moment_my_moments)
            "Scan QR Code" -> mContext.getString(R.string.me_scan_qr_code)
            else -> ""
        }
        helper.setText(R.id.tv_me_item_name, itemName)
        // The red dot follows the item's flag on every bind, so a recycled view does not keep a
        // dot from an earlier row.
        helper.setVisible(R.id.tv_me_item_red_point, item.isShowRedPoint)
        // Icons are picked by the same names; some go through ColorResolver.getDrawable and others
        // use a plain resource id. Balance and Wallet share the wallet icon. A name that is not
        // listed sets no icon, so the view keeps whatever image it had before.
        when (item.name) {
            "Pusher tutorial" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_pusher_tutorial)
            "Host center" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_host_center)
            "Theme" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_theme)
            "Level" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_item_level))
            "Setting" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_seeting)
            "Feedback " -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_feedback)
            "Privilege" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_privilege)
            "FAQ" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_faq)
            "Message" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_item_message))
            "Data" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_data)
            "Noble" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_noble)
            "Lucky draw" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_my_luckydraw)
            "Family" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_family)
            "Wallet" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_wallet)
            "Contact Us" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_contact_us)
            "Guess history" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_item_guess_history))
            "Host Tasks" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_item_task))
            "Activity post" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_activity_post)
            "Fans Group" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_fans_group))
            "Balance" ->  helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_wallet)
            "Diamonds" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_icon_diamonds)
            "My Playbacks" -> helper.setImageDrawable(R.id.iv_me_item_img, ColorResolver.getDrawable(mContext, R.drawable.nn_me_item_my_playbacks))
            "My Videos" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_my_video)
            "Scan QR Code" -> helper.setImageResource(R.id.iv_me_item_img, R.drawable.nn_me_item_scan)
        }
    }

    /**
     * Scans the data by name. Only the first match is updated and redrawn, later rows with the
     * same name keep their old flag, and if no row matches nothing happens.
     */
    fun setItemRedPoint(itemName: String, isShowRedPoint: Boolean) {
        val itemSize = data.size
        for (index in 0 until itemSize) {
            if (data[index].name == itemName) {
                data[index].isShowRedPoint = isShowRedPoint
                notifyItemChanged(index)
                return
            }
        }
    }
}
