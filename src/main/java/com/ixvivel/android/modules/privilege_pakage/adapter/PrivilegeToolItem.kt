/*
 * Row model for the privilege tools list. A row holds a type code and an optional Privilege, or,
 * when built through the secondary constructor, a header that carries only a title. spanSize makes
 * header and tail rows 3 spans wide and all others 1. equals and hashCode use the type and the
 * privilege but ignore the title.
 */
package com.ixvivel.android.modules.privilege_pakage.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ixvivel.android.protocols.entity.Privilege

class PrivilegeToolItem(val type: Int, var privilege: Privilege?) : MultiItemEntity {
    var title: String = ""
    /**
     * Builds a header row with a null privilege; the title is assigned only after the primary
     * constructor has run.
     */
    constructor(title: String) : this(TYPE_HEADER, null) {
        this.title = title
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_LV6_MEDAL = 2
        const val TYPE_TALKING_STICK = 3
        const val TYPE_CHAT_FONT = 4
        const val TYPE_CHAT_FONT_COLOR = 5
        const val TYPE_CHAT_FRAME = 6
        const val TYPE_NOBLE_SEAT = 10
        const val TYPE_NOBLE_INVISIBLE = 11
        const val TYPE_FANS_BADGE = 12
        /**
         * The tail type has a layout registered in the adapter but no privilege-specific binding
         * there.
         */
        const val TYPE_ITEM_TAIL = 7
    }

    val spanSize: Int
        get() = if (type == TYPE_HEADER || type == TYPE_ITEM_TAIL) 3 else 1

    override fun getItemType(): Int = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivilegeToolItem) return false

        // Because the title is not compared, two headers with different titles are equal and share
        // a hash code.
        if (type != other.type) return false
        if (privilege != other.privilege) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (privilege?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrivilegeToolItem(type=$type, privilege=$privilege)"
    }
}
