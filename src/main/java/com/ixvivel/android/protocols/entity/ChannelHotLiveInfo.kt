/*
 * Holds one channel key with its language entries and live users; either list may be null.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.base.protocol.entity.UserEntity

data class ChannelHotLiveInfo(val lang: List<LanguageInfo>?,
                              val channel_key: String,
                              val live_list: List<UserEntity>?,
                              val hide_more: Int)
