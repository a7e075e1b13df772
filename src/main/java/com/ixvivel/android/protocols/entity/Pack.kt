/*
 * Describes a pack with its preview, name, intro, balance and a price that may be null.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class Pack(val preview: String?,
                val name: String,
                val intro: String?,
                val balance: Int,
                val price:Int?
) : BaseEntity
