/*
 * Holds one privilege entry; only using and type can be reassigned, and expired_time, intro and
 * preview may be null.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class Privilege(val privilege_id: String,
                     val expired_time: Long?,
                     var using: Int,
                     val name: String,
                     val intro: String?,
                     val preview: String?,
                     var type: String = ""): BaseEntity {
}
