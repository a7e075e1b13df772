package com.ixvivel.android.modules.main.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Function list item entity.
 *
 * @property type item type.
 * @property name item name.
 * @property isShowRedPoint whether the red point is shown
 */
data class MeFuncListItem(val type: Int, val name: String, var isShowRedPoint: Boolean) : MultiItemEntity {
    /**
     * The type doubles as the adapter view type: 1 is a function entry, 2 a divider.
     */
    override fun getItemType(): Int {
        return type
    }
}
