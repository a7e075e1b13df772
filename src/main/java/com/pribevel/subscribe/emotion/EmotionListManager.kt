/*
 * Keeps the subscribe and host emotion lists plus a combined allEmotions list with subscribe items
 * first. Either setter rebuilds allEmotions and then posts event 8290 on the default EventBus; the
 * clear methods shrink allEmotions without posting.
 */
package com.pribevel.subscribe.emotion

import com.pribevel.base.protocol.entity.EmotionItem
import com.pribevel.common.event.EventWrapper
import org.greenrobot.eventbus.EventBus

object EmotionListManager {
    @JvmStatic
    var hostEmotions : MutableList<EmotionItem> = mutableListOf()
    @Synchronized set(value) {
        field = value
        allEmotions.clear()
        allEmotions.addAll(subscribeEmotions)
        allEmotions.addAll(hostEmotions)
        EventBus.getDefault().post(EventWrapper<Any>(8290))
    }
    @JvmStatic
    var subscribeEmotions : MutableList<EmotionItem> = mutableListOf()
    @Synchronized set(value) {
        field = value
        allEmotions.clear()
        allEmotions.addAll(value)
        allEmotions.addAll(hostEmotions)
        EventBus.getDefault().post(EventWrapper<Any>(8290))
    }
    @JvmStatic
    val allEmotions : ArrayList<EmotionItem> = ArrayList()

    init {
        hostEmotions.clear()
        subscribeEmotions.clear()
        allEmotions.clear()
    }

    @JvmStatic
    @Synchronized
    fun clearSubscribeEmotions() {
        // removeAll matches by identity because EmotionItem does not override equals, so this has
        // to run before the source list is cleared.
        allEmotions.removeAll(subscribeEmotions)
        subscribeEmotions.clear()
    }

    @JvmStatic
    @Synchronized
    fun clearHostEmotions() {
        allEmotions.removeAll(hostEmotions)
        hostEmotions.clear()
    }
}
