/*
 * Wraps a PlayBackEntity as an adapter row of type 1, which BaseLiveEndRecAdapter binds with
 * bindPlaybackItem.
 */
package com.ixvivel.android.modules.liveroom.liveend

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.base.protocol.entity.PlayBackEntity

class LiveEndPlaybackItem(val playbackEntity: PlayBackEntity) : MultiItemEntity {
    // Playback item type
    override fun getItemType(): Int = 1
}
