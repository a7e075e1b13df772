/*
 * Wraps a nullable list of short video items as a base entity.
 */
package com.ixvivel.android.modules.main.short_video_v2.entity

import com.pribevel.common.entity.BaseEntity

data class GetShortVideoResult(val models: List<ShortVideoItem>?) : BaseEntity
