/*
 * Single shared gate for exposure statistics: every method does nothing unless the preference flag
 * read at construction is true, and it defaults to true. Events go to one RecommendEventHandler.
 * tagView stores a factory-built item under R.id.tag_aop, where that handler finds it on click.
 */
package com.ixvivel.android.statistics_analysis.recommend

import android.view.View
import app.prefs.PrefsProvider
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper

/**
 * 曝光统计管理类
 */
class RecommendStatisticManager {
    private val dispatcher = RecommendEventHandler()
    /**
     * Read once, so a later preference change applies only to a new manager instance.
     */
    private var enabled: Boolean =
        PrefsProvider.getInstance().get(AppInitHelper.getContext(), "AOP_WORK_CHECK", true) as Boolean

    fun track(method: String, vararg params: Any?) {
        if (enabled) {
            dispatcher.dispatch(method, *params)
        }
    }

    fun tagView(view: View, group: String, type: String, vararg data: Any) {
        if (enabled) {
            view.setTag(R.id.tag_aop, RecommendStatisticFactory.create(group, type, *data))
        }
    }

    fun trackGroup(group: String) {
        if (enabled) {
            dispatcher.report(group, "default")
        }
    }

    fun trackGroupType(group: String, type: String) {
        if (enabled) {
            dispatcher.report(group, type)
        }
    }

    object InstanceHolder {
        val manager = RecommendStatisticManager()
    }

    companion object RecommendTracker {
        @JvmStatic
        fun getInstance(): RecommendStatisticManager = InstanceHolder.manager
    }
}
