/*
 * Carries a recommend type and a nullable list of short video items.
 */
package com.ixvivel.android.modules.main.short_video_v2.entity

import com.pribevel.common.entity.BaseEntity

data class GetRecommendVideoResult(val recommend_type: Int, val video_list: List<ShortVideoItem>?) : BaseEntity {


}
