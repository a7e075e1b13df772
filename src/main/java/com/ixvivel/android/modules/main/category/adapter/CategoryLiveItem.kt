/*
 * Wraps a user as one row of the live result list, with its view type, span size and the icon maps
 * used for label icons.
 */
package com.ixvivel.android.modules.main.category.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.base.protocol.entity.UserEntity

class CategoryLiveItem(val userEntity: UserEntity, val cellType: Int,
                       val spanSize: Int, val recognizeIcons: Map<String, String>?,
                       val rankIcons: Map<String, String>?) :
        MultiItemEntity {

    /**
     * Defaults to cell type 5, which CategoryLiveResultAdapter binds as the recommend title row,
     * with span 2 and no icon maps.
     */
    constructor() : this(UserEntity(), 5, 2, null, null)

    override fun getItemType(): Int {
        return cellType
    }

    /**
     * Equality compares only userEntity and the exact class, so cellType and spanSize are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other != null &&
                CategoryLiveItem::class.java == other.javaClass &&
                this.userEntity == (other as CategoryLiveItem).userEntity
    }

}
