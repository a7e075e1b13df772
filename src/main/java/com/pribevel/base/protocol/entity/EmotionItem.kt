/*
 * Wraps an optional EmotionInfo with an adapter item type and tells a grid how many columns each
 * item spans.
 */
package com.pribevel.base.protocol.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class EmotionItem(val type: Int, val emotionInfo: EmotionInfo?) : MultiItemEntity {
    override fun getItemType(): Int = type

    companion object {
        const val ITEM_TYPE_EMOTION_DEFAULT = 0
        const val ITEM_TYPE_EMOTION_HOST = 1
        const val ITEM_TYPE_EMOTION_DIVIDE = 2
    }

    fun getSpanSize(width: Int) : Int {
        return when (type) {
            ITEM_TYPE_EMOTION_DEFAULT, ITEM_TYPE_EMOTION_HOST -> 1
            // A divider fills the whole row, e.g. width 7 gives a span of 7.
            ITEM_TYPE_EMOTION_DIVIDE -> width
            else -> 1
        }
    }


}
