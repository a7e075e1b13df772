package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

/**
 * Group "8" is fixed. Unlike the sibling items, every field except k is mutable, so one instance
 * can be updated in place between logs.
 */
@Keep
class LiveReconItem(
    val k: String,//key
    var lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    var dt: String,//disappear_time（统计用)
    var et: String,//expose_time（统计用)
    var recom_position: String,//推荐位
    var position_in_recom: String,//推荐位内排序
    var recom_type: String,//推荐逻辑
    var room_id: String,// 直播间id
    var host_id: String,// 主播id
    var host_level: String,//主播等级
    var level: String,//直播中0 ，回放1
    var m_total_count: String,//累计观看人数,回放观看人数
    var host_official_type: String,//主播认证类型
    var game_key: String,//游戏key
    var game_type: String,//游戏类型
    var report_data: String,//推荐算法上报字段
    var live_Id: String, // 直播id
    var live_status: String, //直播状态 0：未开播 1：正在直播 2：暂停直播
    var live_type: String,//直播类型
    var live_subtype: String//横竖屏
) : BaseRecommendStatisticItem(k, "8")
