/*
 * Wraps an optional Pack with a row type for the multi-type pack list. getItemType returns that
 * type to the adapter. spanSize makes a header 3 spans wide and any other type 1 span. Equality
 * and hashing both use the pack and the type.
 */
package com.ixvivel.android.modules.privilege_pakage.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ixvivel.android.protocols.entity.Pack

class PackItem(val pack: Pack?, val type: Int) : MultiItemEntity {

    val spanSize: Int
        get() = if (type == TYPE_HEADER) 3 else 1

    override fun getItemType(): Int = type

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackItem) return false

        if (pack != other.pack) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the pack's hash, or 0 when the pack is null, with the type in the same order
        // that equals compares them.
        var result = pack?.hashCode() ?: 0
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "PackItem(pack=$pack, type=$type)"
    }
}
