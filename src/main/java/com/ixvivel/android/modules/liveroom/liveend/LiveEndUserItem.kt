/*
 * Wraps a UserEntity as an adapter row of type 2, which BaseLiveEndRecAdapter binds with
 * bindLiveItem.
 */
package com.ixvivel.android.modules.liveroom.liveend

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.base.protocol.entity.UserEntity

class LiveEndUserItem(val userEntity: UserEntity) : MultiItemEntity {
    // Live item type
    override fun getItemType(): Int = 2
}
