package com.ixvivel.android.statistics_analysis.recommend

import androidx.annotation.Keep

@Keep
class ChannelListItem(
    val k: String,//key
    val lt: String,//Log_type（统计用)
    var ct: String,//click_time（统计用)
    val dt: String,//disappear_time（统计用)
    val et: String,//expose_time（统计用)
    val rtm: String,//是否是榜单
    val show_type: String,//（直播）兴趣/附近，（最近观看：赛车）频道类型
    val channel_key: String,//（直播）兴趣/附近，（最近观看：赛车）频道key
    val channel_name: String,//（直播）兴趣/附近，（最近观看：赛车）频道名称
    val tag_key: String,//搜索推荐
    val tag_name: String,//搜索推荐
    val position: String,//（直播）兴趣/附近/搜索，（最近观看：赛车）在频道位置
    val host_id: String,//（直播）兴趣/附近/搜索，（最近观看：赛车）主播id
    val host_level: String,//（直播）兴趣/附近//搜索，（最近观看：赛车）主播等级
    val live_Id: String,//直播id
    val live_status: String,
    val video_id: String,//回放列表
    val video_time: String,//回放列表
    val video_watch_cnt: String,//回放列表
    val channel_key_inlist: String,//赛车
    val channel_name_inlist: String,//赛车
    val channel_total_cnt_inlist: String,//赛车
    val m_total_count: String,//赛车 ，累计观看人数
    val live_type: String,
    val live_subtype: String,
    val host_official_type: String,
    val game_key: String,
    val game_type: String,
    val report_data: String
) : BaseRecommendStatisticItem(k, "3")
