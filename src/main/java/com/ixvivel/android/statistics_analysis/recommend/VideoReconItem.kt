package com.ixvivel.android.statistics_analysis.recommend

/**
 *
 * 视频备播推荐 统计
 */
class VideoReconItem constructor(

    /**
     * 统计事件的 key；实际含义可被忽略
     */
    k: String,

    /**
     * 唯一标记；前3位表示对应表的位置 //百位：对应表2  //十位：对应模块位置 //个位：对应模块内卡片排列顺序位置
     */
    var lt: String,
    /**
     * 唯一标记；前3位表示对应表的位置 //百位：对应表2  //十位：对应模块位置 //个位：对应模块内卡片排列顺序位置
     */
    var ct: String,
    /**
     * 驻留时长（停留时长）
     */
    var dt: String,
    /**
     * 事件曝光时间戳
     * yyyyMMddHHmmssSSS
     */
    var et: String,

    /**
     *推荐位置所属模块(//表1模块位置)
     * /list/list1 的 p （横幅banner位置 1； 右上角推荐位置 2； 加号按钮进入更多备播推荐 3）
     */
    var recom_position: String,
    /**
     * 当前模块内容卡片位置（//表2 对应列表位置） /list/list2 的 i
     */
    var position_in_recom: String,
    /**
     * 推荐类型 0直播间 1回放视频2小视频
     */
    var recom_type: String,


    var room_id: String,

    var host_id: String,
    /**
     * 0 6    int 默认0
     */
    var host_level: String,

    var level: String,

    var m_total_count: String,
    /**
     * 0：主播，1：官方，2：经纪人，3：媒体
     */
    var host_official_type: String,
    /**
     *视频游戏id
     */
    var game_key: String,
    /**
     *视频游戏类型（0:单机；1:手游）
     */
    var game_type: String,
    /**
     *透传埋点数据
     */
    var report_data: String,

    var video_id: String,

    var video_time: String,

    var video_watch_cnt: String

) :   BaseRecommendStatisticItem(k, "8") {



}
