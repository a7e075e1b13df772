/*
 * Shared base for recommend statistic records, each carrying a key and a group code that its
 * subclass fixes.
 */
package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep
import com.pribevel.common.entity.BaseEntity

@Keep
open class BaseRecommendStatisticItem(val key: String, val group: String) : BaseEntity {
    var deduplicate: Boolean = true
    var type: String = "default"
    /**
     * Leaves out deduplicate and type.
     */
    override fun toString(): String {
        return "BRSI(key='$key', group='$group')"
    }
}
