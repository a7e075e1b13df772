/*
 * Reports expose, click and submit actions for recommendation items and suppresses repeats. Each
 * action has its own map from an item's group concatenated with its type to the keys already
 * reported under it. An upload first checks that map through isNotDuplicate, then records the key
 * with addRecordKey, then sends the event through reportAction. removeRecords resets this history
 * so keys can be reported again, and isNotExposed reads the expose history without recording
 * anything.
 */
package com.ixvivel.android.statistics_analysis.recommend

import app.analytics.AppLogger
import app.analytics.EventReporter
import app.log.Logger
import com.ixvivel.android.common.helper.AppHelper
import java.util.concurrent.ConcurrentHashMap

class RecommendStatisticUploader {
    // Reported item keys per "group + type", one map for each action
    private val exposeRecords = ConcurrentHashMap<String, ArrayList<String>>()
    private val clickRecords = ConcurrentHashMap<String, ArrayList<String>>()
    private val submitRecords = ConcurrentHashMap<String, ArrayList<String>>()

    /**
     * A blank group clears the history of all three actions for every group and ignores type.
     * Otherwise only the group + type entry is dropped: group "2" with type "a" removes key "2a"
     * from each map.
     */
    fun removeRecords(group: String, type: String) {
        if (group.isBlank()) {
            exposeRecords.clear()
            clickRecords.clear()
            submitRecords.clear()
        } else {
            if (exposeRecords.containsKey(group + type)) {
                exposeRecords.remove(group + type)
            }
            if (clickRecords.containsKey(group + type)) {
                clickRecords.remove(group + type)
            }
            if (submitRecords.containsKey(group + type)) {
                submitRecords.remove(group + type)
            }
        }
    }

    /**
     * A click is reported once per key within its group + type unless the item opts out of
     * deduplication. A repeated click is dropped silently, with no log line.
     */
    fun uploadClick(item: BaseRecommendStatisticItem) {
        if (isNotDuplicate(clickRecords, item)) {
            addRecordKey(clickRecords, item)
            reportAction(item, "click")
            Logger.debug("RecommendStatistic", "do uploadClick  result=" + item.toString(), null)
        }
    }

    fun uploadSubmit(item: BaseRecommendStatisticItem) {
        if (isNotDuplicate(submitRecords, item)) {
            addRecordKey(submitRecords, item)
            reportAction(item, "submit")
            Logger.debug("RecommendStatistic", "do uploadSubmit  result=" + item.toString(), null)
        }
    }

    /**
     * Returns true when the item should be reported. That is always the case when deduplicate is
     * false. Otherwise it is true when no list exists yet for group + type or the list lacks
     * item.key.
     */
    private fun isNotDuplicate(map: ConcurrentHashMap<String, ArrayList<String>>, item: BaseRecommendStatisticItem): Boolean {
        if (!item.deduplicate) {
            return true
        }
        val threadKey = item.group + item.type
        if (!map.containsKey(threadKey)) {
            return true
        }
        val list = map[threadKey] ?: return true
        return !list.contains(item.key)
    }

    /**
     * The key is recorded even for items with deduplicate false, so such keys can appear several
     * times in a list. An absent or empty list is replaced by a new one-element list; otherwise
     * the key is appended in place.
     */
    private fun addRecordKey(map: ConcurrentHashMap<String, ArrayList<String>>, item: BaseRecommendStatisticItem) {
        val threadKey = item.group + item.type
        if (!map.containsKey(threadKey) || map[threadKey].isNullOrEmpty()) {
            map[threadKey] = arrayListOf(item.key)
        } else {
            map[threadKey]?.add(item.key)
        }
    }

    fun uploadVisible(uploadItems: ArrayList<BaseRecommendStatisticItem>) {
        // The whole list is filtered before any key is recorded, so two items sharing a key in one
        // batch both pass and are both reported.
        val items = uploadItems.asSequence().filter {
            isNotDuplicate(exposeRecords, it)
        }.toList()
        items.forEach {
            addRecordKey(exposeRecords, it)
            reportAction(it, "expose")
        }
        Logger.debug("RecommendStatistic", "do uploadVisible  size = " + items.size + " result=" + items.toString(), null)
    }

    /**
     * Each group value accepts only its matching item class, and group 8 accepts two. An unknown
     * group or a class mismatch sends nothing, although the caller has already recorded the key.
     * The action is written into the item's ct field before its fields are turned into the map
     * that is sent.
     */
    private fun reportAction(item: BaseRecommendStatisticItem, action: String) {
        when(item.group) {
            "1" -> {
                if (item is HomeHotChannelItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "2" -> {
                if (item is HomeChannelItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "3" -> {
                if (item is ChannelListItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "4" -> {
                if (item is SearchListItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "5" -> {
                if (item is WordsSearchItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "6" -> {
                if (item is SearchResultItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "7" -> {
                if (item is PlayBackListItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
            "8" -> {
                if (item is VideoReconItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                } else if (item is LiveReconItem) {
                    item.ct = action
                    AppLogger.sendLog(AppHelper.getContext(), EventReporter.reflectFieldsToMap(item))
                }
            }
        }
    }

    /**
     * Only checks the expose history and records nothing, so a later uploadVisible still reports
     * the item.
     */
    fun isNotExposed(item: BaseRecommendStatisticItem): Boolean {
        return isNotDuplicate(exposeRecords, item)
    }

}
