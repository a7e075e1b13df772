/*
 * Reads the watch history cached on disk, or builds an empty one when the key is missing or holds
 * another type. WatchHistoryManager's removeExpired runs on it, then RecommendModel turns it into
 * a reversed RecentHistoryList. The list is emitted once without completion, as the second half of
 * the zip in RecommendModel.load.
 */
package com.ixvivel.android.modules.main.recommendation.model

import com.ixvivel.android.common.helper.DiskCache
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.recommendation.RecentHistoryList
import com.ixvivel.android.modules.privilege.RecentHistoryCacheList
import com.ixvivel.android.modules.privilege.RecentHistoryCacheResultEntity
import com.ixvivel.android.modules.privilege.WatchHistoryManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class WatchHistorySource(private val model: RecommendModel) : ObservableOnSubscribe<RecentHistoryList> {
    override fun subscribe(it: ObservableEmitter<RecentHistoryList>) {
        val followHistoryList = (DiskCache.get(AppInitHelper.getContext()).getAsObject("CACHE_KEY_WATCH_HISTORY") as? RecentHistoryCacheResultEntity)
                ?: RecentHistoryCacheResultEntity().apply { this.recentHistoryCacheList = RecentHistoryCacheList().apply { this.models = java.util.ArrayList() } }
        // This runs before the conversion, so the emitted list is built from the object as
        // removeExpired leaves it.
        WatchHistoryManager.getInstance().removeExpired(followHistoryList)
        val history = RecommendModel.recentHistoryFrom(model, followHistoryList)
        // History is never null here, so a value is emitted even for an empty cache and the zip
        // can proceed.
        history?.let { _ -> it.onNext(history) }
    }
}
