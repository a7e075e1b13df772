/*
 * Holds one playback-list recommend statistic record as strings: log type, click, disappear and
 * expose times, video type and rank within it, and host, video and game details.
 */
package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

/**
 * The base key is k and the group is "7"; ct alone is a var.
 */
@Keep
class PlayBackListItem(
    val k: String,//key
    val lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    val dt: String,//disappear_time（统计用)
    val et: String,//expose_time（统计用)
    val video_type: String,//回放类型
    val position_in_video_type: String,//回放类型内排序
    val host_id: String,//主播id
    val host_level: String,//主播等级
    val video_id: String,//回放id
    val video_time: String,//录播时长
    val video_watch_cnt: String,//观看人数
    val host_official_type: String,
    val game_key: String,
    val game_type: String,
    val report_data: String
) : BaseRecommendStatisticItem(k, "7")
