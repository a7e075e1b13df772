/*
 * Pairs a view type with an optional playback entity. The adapter picks the row's layout through
 * getItemType.
 */
package com.ixvivel.android.modules.main.recommendation.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.base.protocol.entity.PlayBackEntity

class RecommendItem(val type: Int, val playbackEntity: PlayBackEntity?, title: String) :
    MultiItemEntity {

    override fun getItemType(): Int = type
}
