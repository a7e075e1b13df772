package com.ixvivel.android.statistics_analysis.recommend

/**
 *
 * 标签词搜索
 */
class WordsSearchItem constructor(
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
     * 记录关键字搜索与标签词搜索 //(0:关键字搜索;1:标签词搜索;2:搜索记录搜索;3:推荐热词)
     */
    val search_type: String,
    /**
     * 实际搜索词
     * 推荐热词与标签搜索内容两个内容并用，根据“标签词搜索”来区分
     */
    val content: String,
    /**
     * 当前使用搜索的session标识
     */
    val session: String
) : BaseRecommendStatisticItem(k, "5") {

}
