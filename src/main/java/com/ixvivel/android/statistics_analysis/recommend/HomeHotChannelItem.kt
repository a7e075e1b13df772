package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

/**
 * Group "1" is fixed; ct alone is mutable, for a later click time.
 */
@Keep
class HomeHotChannelItem(
    val k: String,//key
    val lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    val dt: String,//disappear_time（统计用)
    val et: String,//expose_time（统计用)
    val rtm: String,//是否是榜单
    val position: String,//在频道位置
    val channel_key: String,//频道key
    val channel_name: String,//频道名称
    val report_data: String// 推荐算法上报字段
) : BaseRecommendStatisticItem(k, "1")
