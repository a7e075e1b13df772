/*
 * Carries a channel list, hot live entries and a string-to-string icon map, and any of the three
 * may be null.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class RequestChannelHotResult(val channel_list: List<ChannelInfo>?,
                                   val channel_hot_live_list: List<ChannelHotLiveInfo>?,
                                   val cr_icon_map: Map<String, String>?) : BaseEntity
