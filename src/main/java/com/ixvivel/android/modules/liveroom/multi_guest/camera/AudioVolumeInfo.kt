/*
 * Data entity pairing a user id with a volume level, printed as readable text.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.camera

import com.pribevel.common.entity.BaseEntity

data class AudioVolumeInfo(var userId: Int,var volume: Int) : BaseEntity {
    override fun toString(): String = "userId=" + userId + ",volume=" + volume
}
