/*
 * Wraps one row of a multi-type list. The primary constructor fixes the row type, user, icon maps
 * and channel key. Each secondary constructor fills exactly one payload field: hotLive, banners,
 * categories or recommendHost. Banner rows always get type 1004, category rows get 1005 and the
 * no-argument form gets 1008, while hot-live and recommend-host rows take their type from the
 * caller. The payload setters are private, so a payload can only be set through its matching
 * constructor. getItemType hands the type to the adapter, and layoutSpan turns it into a span
 * width.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import android.animation.ValueAnimator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.protocols.entity.BannerEntity

class HomeChannelItemV3(val type: Int,
                        val user: UserEntity?,
                        val icons: Map<String, String>?,
                        var channelKey: String,
                        val crIconMap: Map<String, String>?) : MultiItemEntity {

    var hotLive: HomeChannelHotLiveEntityV3? = null
        private set
    var categories: List<HomeChannelEntityV3> = ArrayList()
        private set
    var banners: List<BannerEntity> = ArrayList()
        private set
    var recommendHost: RecommendHostEntity? = null
        private set

    var expanded = false
    var animator: ValueAnimator? = null
    var spanCount = 0
    var position = 0

    override fun getItemType(): Int {
        return type
    }

    /**
     * Types 1003, 1004, 1005, 1007 and 1009 span 2 columns; any other type, for example 1008,
     * spans 1.
     */
    val layoutSpan: Int
        get() = when (type) {
            1003, 1004, 1005, 1007, 1009 -> {
                2
            }
            else -> {
                1
            }
        }

    /**
     * 最热数据
     */
    constructor(type: Int, channelHotLiveInfo: HomeChannelHotLiveEntityV3) : this(type, null, null, channelHotLiveInfo.channel_key, null) {
        this.hotLive = channelHotLiveInfo
    }

    /**
     * 轮播图列表数据
     */
    constructor(bannerList: ArrayList<BannerEntity>) : this(1004, null, null, "", null) {
        this.banners = bannerList
    }

    /**
     * 分类列表数据
     */
    constructor(categoryList: List<HomeChannelEntityV3>) : this(1005, null, null, "", null) {
        this.categories = categoryList
    }

    /**
     * 推荐直播间数据
     */
    constructor(type: Int, recommendHostEntity: RecommendHostEntity, channelKey: String) : this(type, null, null, channelKey, null) {
        this.recommendHost = recommendHostEntity
    }

    /**
     * Tips分类栏
     */
    constructor() : this(1008, null, null, "", null)
}
