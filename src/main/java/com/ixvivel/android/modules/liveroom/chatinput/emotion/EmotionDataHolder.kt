/*
 * Holds the common and fans-group emotion sets plus a combined allEmotions list, built as the
 * common items followed by the fans-group items. Each setter stores the caller's list itself and
 * rebuilds allEmotions. Each clear removes its set from allEmotions and then empties that stored
 * list, which also empties the caller's list. All four mutators are synchronized on the object.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion

import com.pribevel.base.protocol.entity.EmotionItem

object EmotionDataHolder {
    private var commonEmotions:MutableList<EmotionItem> = ArrayList()
    private var fansGroupEmotions:MutableList<EmotionItem> = ArrayList()
    val allEmotions = ArrayList<EmotionItem>()

    init {
        fansGroupEmotions.clear()
        commonEmotions.clear()
        allEmotions.clear()
    }

    @JvmStatic
    @Synchronized
    fun setFansGroupEmotions(emotions:MutableList<EmotionItem>) {
        fansGroupEmotions = emotions
        allEmotions.clear()
        allEmotions.addAll(commonEmotions)
        allEmotions.addAll(fansGroupEmotions)
    }

    @JvmStatic
    @Synchronized
    fun clearFansGroupEmotions() {
        allEmotions.removeAll(fansGroupEmotions)
        fansGroupEmotions.clear()
    }

    @JvmStatic
    @Synchronized
    fun setCommonEmotions(emotions:MutableList<EmotionItem>) {
        commonEmotions = emotions
        allEmotions.clear()
        allEmotions.addAll(commonEmotions)
        allEmotions.addAll(fansGroupEmotions)
    }

    @JvmStatic
    @Synchronized
    fun clearCommonEmotions() {
        allEmotions.removeAll(commonEmotions)
        commonEmotions.clear()
    }

}
