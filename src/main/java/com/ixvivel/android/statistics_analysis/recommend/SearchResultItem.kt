package com.ixvivel.android.statistics_analysis.recommend

/**
 *
 * 搜索结果页曝光事件 统计
 */
class SearchResultItem constructor(
    /**
     * 统计事件的 key；实际含义可被忽略
     */
    val k: String,
    /**
     * 唯一标记；前3位表示对应表的位置 //百位：对应表2  //十位：对应模块位置 //个位：对应模块内卡片排列顺序位置
     */
    val lt: String,
    /**
     * 唯一标记；前3位表示对应表的位置 //百位：对应表2  //十位：对应模块位置 //个位：对应模块内卡片排列顺序位置
     */
    var ct: String,

    /**
     * 驻留时长（停留时长）
     */
    val dt: String,
    /**
     * 事件曝光时间戳
     * yyyyMMddHHmmssSSS
     */
    val et: String,
    /**
     * 关键字tab类型   (0:主播 1:视频)
     */
    val tab_type: String,
    /**
     * 结果类型 （0：主播资料卡 1：直播间（直播中） 2：关键字 3：回放视频（主播 视频 3个tab）'
     */
    val resultType: String,
    /**
     * 卡片在对应result_type中的排列顺序位置
     */
    val position_in_resultType: String,
    /**
     * 当前按照什么分类展示的列表位置 例如 搜索结果中主播资料卡-->点击相关主播卡片名称-->位置2
     * /list/list 的 i
     */
    val resultType_position: String,
    /**
     * 主播ID 主播资料卡、直播间点击行为必传;关键字、搜索记录、推荐热词等不上传
     */
    val host_id: String,
    /**
     * 主播等级 主播资料卡、直播间点击行为必传;关键字、搜索记录、推荐热词等不上传 默认上传int 0
     */
    val host_level: String,
    /**
     * 直播ID 直播间点击行为必传;其他不上传 默认0
     */
    val live_Id: String,
    /**
     * 是否在直播 主播资料卡、直播间点击行为必传;关键字、搜索记录、推荐热词等不上传
     * （0：未直播 1：直播中） 默认0
     */
    val live_status: String,
    /**
     * 回放视频ID 回放视频点击行为必传;其他不上传 默认0
     */
    val video_id: String,
    /**
     * 回放视频时长 回放视频点击行为必传;其他不上传 默认0
     */
    val video_time: String,
    /**
     * 观看次数 回放视频点击行为必传;其他不上传 默认0
     */
    val video_watch_cnt: String,
    /**
     * 当前结果总页数
     */
    val m_total_count: String,
    /**
     *回放视频所属类型：0123456(常驻栏目、国家分区、天赋才艺)
     * /gate/navi.ashx -》video_type
     */
    val live_type: String,
    /**
     * 回放视频所属娱乐分区：Mini游戏 电竞 舞蹈 户外音乐 语音
     */
    val live_subtype: String,
    /**
     * 0：主播，1：官方，2：经纪人，3：媒体
     */
    val host_official_type: String,
    /**
     *视频游戏id
     */
    val game_key: String,
    /**
     *视频游戏类型（0:单机；1:手游）
     */
    val game_type: String,
    /**
     * 当前使用搜索的session标识
     */
    val session: String,
    /**
     * 埋点透传数据
     */
    val report_data: String,

    /**
     * 1: 刷新， 0: 不刷新
     */
    val refresh: String
    ) :  BaseRecommendStatisticItem(k, "6") {
}
