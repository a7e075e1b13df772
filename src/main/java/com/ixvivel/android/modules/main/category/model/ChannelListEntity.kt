/*
 * Wraps a nullable list of channel records as a base entity.
 */
package com.ixvivel.android.modules.main.category.model

import com.pribevel.common.entity.BaseEntity
import com.ixvivel.android.protocols.entity.ChannelInfo

data class ChannelListEntity(val models: List<ChannelInfo>?) : BaseEntity
