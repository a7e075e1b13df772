/*
 * Keeps weak references to attached views tagged with a recommendation item under R.id.tag_aop,
 * and on demand picks out the items whose views are on screen and not yet exposed. onViewAttached
 * and onViewDetached maintain the map keyed by view hash code. collectVisibleItems walks that map,
 * drops entries whose views were collected, and skips items the uploader's expose history already
 * holds.
 */
package com.ixvivel.android.statistics_analysis.recommend

import android.graphics.Rect
import android.view.View
import app.log.Logger
import com.pribevel.android.R
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class RecommendViewTracker {

    // Attached tagged views, keyed by their hash code
    private val attachedViews = ConcurrentHashMap<Int, WeakReference<View>>()
    private val visibleRect = Rect()
    private val visibleItems = arrayListOf<BaseRecommendStatisticItem>()

    fun onViewAttached(view: View) {
        val aopItem = view.getTag(R.id.tag_aop)
        if (aopItem != null && aopItem is BaseRecommendStatisticItem) {
            // A live entry for the same hash code means the view is already tracked, so this
            // attach is ignored.
            if (attachedViews.containsKey(view.hashCode()) && attachedViews[view.hashCode()]?.get() != null) {
                return
            }
            Logger.debug("RecommendStatistic", "View id=" + view.hashCode() + " ON_ATTACHED_TO_WINDOW, item=" + aopItem.key, null)
            attachedViews[view.hashCode()] = WeakReference(view)
        }
    }

    fun onViewDetached(view: View) {
        val aopItem = view.getTag(R.id.tag_aop)
        if (aopItem != null && aopItem is BaseRecommendStatisticItem) {
            Logger.debug("RecommendStatistic", "View id=" + view.hashCode() + " ON_DETACHED_FROM_WINDOW, item=" + aopItem.key, null)
            removeAttachedView(view.hashCode())
        }
    }

    private fun removeAttachedView(id: Int) {
        if (attachedViews.containsKey(id)) {
            attachedViews[id]?.clear()
            attachedViews.remove(id)
        }
    }

    /**
     * Returns the same shared list on every call and clears it first, so a caller must finish with
     * it before calling again.
     */
    fun collectVisibleItems(uploader: RecommendStatisticUploader): ArrayList<BaseRecommendStatisticItem> {
        visibleItems.clear()
        attachedViews.entries.forEach {
            val view = it.value.get()
            if (view != null) {
                // The cast throws if the view's tag no longer holds a BaseRecommendStatisticItem.
                val aopTag = view.getTag(R.id.tag_aop) as BaseRecommendStatisticItem
                if (uploader.isNotExposed(aopTag)) {
                    // Visible means nonzero height, the view and all its ancestors shown, and some
                    // part of it inside the visible area.
                    val isVisible = (view.height != 0 && view.isShown && view.getLocalVisibleRect(visibleRect))
                    if (isVisible) {
                        visibleItems.add(aopTag)
                    }
                }
            } else {
                // Removing while iterating is allowed because ConcurrentHashMap iterators are
                // weakly consistent.
                removeAttachedView(it.key)
            }
        }
        return visibleItems
    }

}
