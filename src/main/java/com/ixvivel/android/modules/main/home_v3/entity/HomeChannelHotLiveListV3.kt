/*
 * Holds a nullable list of hot-live entries and two nullable string-to-string maps, as a
 * BaseEntity.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import com.pribevel.common.entity.BaseEntity

data class HomeChannelHotLiveListV3(
    var channel_hot_live_list: List<HomeChannelHotLiveEntityV3>?,
    var cr_icon_map: Map<String, String>?,
    val icons: Map<String, String>?
) : BaseEntity
