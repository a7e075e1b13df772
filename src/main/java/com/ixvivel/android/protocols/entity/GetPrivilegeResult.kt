/*
 * With the defaults, user_id is -1, privilege is PrivilegeDetail() and pack is an empty list.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class GetPrivilegeResult(
        val user_id: Int = -1,
        val privilege: PrivilegeDetail? = PrivilegeDetail(),
        val pack: List<Pack>? = ArrayList()
) : BaseEntity
