/*
 * Holds one home-channel recommend statistic record as plain strings: log type, click, disappear
 * and expose times, channel and host positions, and live and game details.
 */
package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

/**
 * Passes k as the base key and fixes the group to "2"; only ct is a var, so the click time can
 * change after construction.
 */
@Keep
class HomeChannelItem(
    val k: String,//key
    val lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    val dt: String,//disappear_time（统计用)
    val et: String,//expose_time（统计用)
    val rtm: String,//是否是榜单
    val channel_key: String,//频道key
    val position_in_channel: String,//在频道位置
    val channel_position: String,//频道位置
    val host_id: String,//主播id
    val host_level: String,//主播等级
    val live_Id: String,
    val live_status: String,
    val m_total_count: String,//累计观看人数
    val live_type: String,
    val live_subtype: String,
    val host_official_type: String,
    val game_key: String,
    val game_type: String,
    val report_data: String
) : BaseRecommendStatisticItem(k, "2")
