/*
 * Binds pack rows into a multi-type list. Header rows get a header layout with nothing bound to
 * them. Item rows show the pack's preview icon, its name and its balance, plus a background that
 * marks a single selected position. That position is kept in selectedPosition and changed only
 * through setSelectedPosition, which asks the old row and the new row to rebind so that convert
 * repaints both backgrounds.
 */
package com.ixvivel.android.modules.privilege_pakage.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls

class LiveRoomPakageAdapter : BaseMultiItemQuickAdapter<PackItem, BaseViewHolder>(mutableListOf<PackItem>()) {

    /**
     * -1 means no row is selected; it is compared against layoutPosition, so header rows count in
     * the numbering.
     */
    private var selectedPosition = -1

    init {
        addItemType(PackItem.TYPE_HEADER, R.layout.nn_layout_privilege_liveroom_pakage_header)
        addItemType(PackItem.TYPE_ITEM, R.layout.nn_live_room_privilege_pakage_list_gift_item)
    }

    override fun convert(helper: BaseViewHolder, item: PackItem) {
        when (helper.itemViewType) {
            PackItem.TYPE_ITEM -> {
                // A null pack leaves icon, name and count as the recycled view had them; only the
                // background below is still updated.
                item.pack?.let {
                    if (it.preview != null) {
                        // The view tag remembers the last preview loaded into this holder, so a
                        // rebind for a selection change does not reload the same image; a null
                        // preview leaves tag and image untouched.
                        if (helper.itemView.tag != it.preview) {
                            helper.itemView.tag = it.preview
                            AppInitHelper.getImageLoader().displayFallbackImage(DispatcherUrls.resolveImgUrl(it.preview), helper.getView(R.id.iv_tools_icon), R.drawable.nn_transparent)
                        }
                    }
                    helper.setText(R.id.tv_privilege_gift_name, it.name)
                    // The count text is only shown when balance is positive, e.g. balance 5 shows
                    // "x5".
                    if (it.balance > 0) {
                        helper.setText(R.id.tv_privilege_gift_count, StringBuilder().append('x').append(it.balance).toString())
                    } else {
                        helper.setText(R.id.tv_privilege_gift_count, "")
                    }
                }
                // Exactly one row, the one whose layout position equals selectedPosition, gets the
                // selected background; every other item row gets the normal one.
                if (helper.layoutPosition != selectedPosition) {
                    helper.setBackgroundRes(R.id.ly_privilege_list_item_parent, R.drawable.nn_shape_privilege_item_bg_normal)
                } else {
                    helper.setBackgroundRes(R.id.ly_privilege_list_item_parent, R.drawable.nn_shape_privilege_item_bg_selected)
                }
            }
        }
    }

    /**
     * Setting the current value again is a no-op. Otherwise the previous row is refreshed first
     * and the new one second, e.g. 2 -> 5 rebinds rows 2 and 5.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) {
            return
        }
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }
}
