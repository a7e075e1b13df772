/*
 * Turns view lifecycle, scroll, tab, click and editor events into recommendation statistics.
 * Attach and detach go to the exposure tracker. Attach, scroll stop and tab selection schedule a
 * main-thread message that, 50 ms later, collects the visible items and uploads them as exposures.
 * Clicks and editor actions read the item tagged on the view and upload it directly.
 */
package com.ixvivel.android.statistics_analysis.recommend

import android.os.Handler
import android.os.Looper
import android.view.View
import app.log.Logger
import com.pribevel.android.R

class RecommendEventHandler {

    private val exposureTracker = RecommendViewTracker()
    private val clickReporter = RecommendStatisticUploader()
    private var items = ArrayList<BaseRecommendStatisticItem>()

    // 收集当前可见条目并上报曝光
    private val handler = Handler(Looper.getMainLooper()) {
        // Runs for both message codes, 101 and 102, and replaces items with the new result each
        // time.
        items = exposureTracker.collectVisibleItems(clickReporter)
        clickReporter.uploadVisible(items)
        true
    }

    fun dispatch(method: String, vararg params: Any?) {
        when (method) {
            "ON_ATTACHED_TO_WINDOW" -> {
                // params[0] must be the View; any other value makes the cast throw.
                val view = params[0] as View
                exposureTracker.onViewAttached(view)
                // ON_SCROLLED does not cancel code 102, so this check still runs if the list
                // starts scrolling within 50 ms.
                scheduleCheck(102, 50L)
            }
            "ON_DETACHED_FROM_WINDOW" -> {
                val view = params[0] as View
                exposureTracker.onViewDetached(view)
            }
            "ON_SCROLL_STATE_CHANGED" -> {
                val state = params[0] as Int
                // 0：滚动停止（空闲）
                if (state == 0) {
                    Logger.d("RecommendStatistic", "RecyclerView  dispatchOnScrollStateChanged  state=$state", null)
                    scheduleCheck(101, 50L)
                }
            }
            "ON_SCROLLED" -> {
                // Drops a pending idle check, so exposure is collected only after scrolling stays
                // stopped for 50 ms.
                cancelCheck(101)
            }
            "SELECT_TAB" -> {
                scheduleCheck(102, 50L)
            }
            "PERFORM_CLICK" -> {
                val view = params[0] as View
                Logger.d("RecommendStatistic", "View code=" + view.hashCode() + " PERFORM_CLICK", null)
                // RecommendStatisticManager.tagView places the item here; untagged views and other
                // tag types are skipped.
                val tag = view.getTag(R.id.tag_aop)
                if (tag is BaseRecommendStatisticItem) {
                    clickReporter.uploadClick(tag)
                    Logger.d("RecommendStatistic", "View id=" + view.hashCode() + " PERFORM_CLICK, item=" + tag.key, null)
                }
            }
            "ON_EDITOR_ACTION" -> {
                val view = params[0] as View
                Logger.d("RecommendStatistic", "View code=" + view.hashCode() + " onEditorAction", null)
                val tag = view.getTag(R.id.tag_aop)
                if (tag is BaseRecommendStatisticItem) {
                    clickReporter.uploadSubmit(tag)
                    Logger.d("RecommendStatistic", "View id=" + view.hashCode() + " onEditorAction, item=" + tag.key, null)
                }
            }
            else -> {

            }
        }
    }

    fun report(group: String, type: String) {
        clickReporter.removeRecords(group, type)
    }


    /**
     * Debounces by code: calls at 0 ms and 30 ms with a 50 ms delay leave one message, which fires
     * at 80 ms.
     */
    private fun scheduleCheck(what: Int, delay: Long) {
        handler.removeMessages(what)
        handler.sendEmptyMessageDelayed(what, delay)
    }

    private fun cancelCheck(what: Int) {
        handler.removeMessages(what)
    }
}
