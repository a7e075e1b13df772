/*
 * Holds one search recommend statistic record: log times, search category and search content.
 */
package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

/**
 * The key is k and the group is "4".
 */
@Keep
class SearchListItem(
    val k: String,//key
    val lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    val dt: String,//disappear_time（统计用)
    val et: String,//expose_time（统计用)
    val search_type: String,//搜索类别
    val content: String//搜索内容
) : BaseRecommendStatisticItem(k, "4")
